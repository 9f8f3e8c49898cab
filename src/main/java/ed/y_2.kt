package ed

/** A coroutine dispatcher. */
typealias y_2 = kotlinx.coroutines.CoroutineDispatcher
