package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import lambdas.SuspendBlock

object ScopeUtils {
    /** A coroutine scope running in [context]. */
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** Runs [block] to its end on the calling thread and returns its result. */
    @JvmStatic
    fun runBlocking(block: SuspendBlock): Any? = kotlinx.coroutines.runBlocking { block.run() }
}
