package mc

/** The coroutine continuation, under the name these files use. */
typealias Continuation<T> = kotlin.coroutines.Continuation<T>
