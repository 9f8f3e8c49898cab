package app.push2

/**
 * The initializer is only stored in V here and is not called.
 */
fun lazyOf(initializer: () -> Any?): hc.d_2 = hc.i().apply {
    V = initializer
    W = hc.l_2.a
}

fun lazyInitializer(initializer: () -> Any?): hc.j = hc.j(initializer)
