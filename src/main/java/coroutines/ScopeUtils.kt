package coroutines

import lambdas.SuspendBlock

object ScopeUtils {
    /** Runs [block] to its end on the calling thread and returns its result. */
    @JvmStatic
    fun runBlocking(block: SuspendBlock): Any? = kotlinx.coroutines.runBlocking { block.run() }
}
