package app.push2

/**
 * The initializer is only stored here and is not called.
 */
fun lazyOf(initializer: () -> Any?): Lazy<Any?> = hc.UnsafeLazy().apply {
    this.initializer = initializer
    stored = hc.UninitializedValue.marker
}

fun lazyInitializer(initializer: () -> Any?): hc.SynchronizedLazy = hc.SynchronizedLazy(initializer)
