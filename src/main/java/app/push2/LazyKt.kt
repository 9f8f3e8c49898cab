package app.push2

/**
 * The initializer is only stored here and is not called until the value is first read.
 */
fun <T> lazyOf(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun <T> lazyInitializer(initializer: () -> T): Lazy<T> = lazy(initializer)
