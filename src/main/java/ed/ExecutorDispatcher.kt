/*
 * Turns a plain Executor into a coroutine dispatcher: each dispatched block goes straight to
 * execute, and close shuts the executor down only when it is an ExecutorService.
 */
package ed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

/** A coroutine dispatcher that runs blocks on [executor]. */
class ExecutorDispatcher(override val executor: Executor) : ExecutorCoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }

    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    override fun toString(): String = executor.toString()
}
