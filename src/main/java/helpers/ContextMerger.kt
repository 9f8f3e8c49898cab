package helpers

import kotlin.coroutines.CoroutineContext

object ContextMerger {
    /** [a] and [b] together; [b]'s elements win where both have one. */
    @JvmStatic
    fun plus(a: CoroutineContext, b: CoroutineContext): CoroutineContext = a + b
}
