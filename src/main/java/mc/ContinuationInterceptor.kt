package mc

/** The coroutine continuation interceptor, under the name these files use. */
typealias ContinuationInterceptor = kotlin.coroutines.ContinuationInterceptor
