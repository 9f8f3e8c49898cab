package mc

/** The coroutine context, under the name these files use. */
typealias CoroutineContext = kotlin.coroutines.CoroutineContext
