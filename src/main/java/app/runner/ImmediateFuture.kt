/*
 * A future that is failed from the moment it is created. isDone is true and cancel does nothing.
 * Both forms of get throw an ExecutionException that wraps error, without waiting.
 */
package app.runner

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/** A future already failed with [error]; [kind] is the variant the caller asked for. */
class ImmediateFuture(private val error: Throwable, private val kind: Int) : ListenableFuture<Any?> {
    override fun addListener(listener: Runnable, executor: Executor) {
        // The future is already done, so the listener is handed to the executor at once rather
        // than stored.
        executor.execute(listener)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false

    override fun isCancelled(): Boolean = false

    override fun isDone(): Boolean = true

    override fun get(): Any? = throw ExecutionException(error)

    override fun get(timeout: Long, unit: TimeUnit): Any? = throw ExecutionException(error)

    override fun toString(): String = super.toString() + "[status=FAILURE, cause=[$error]]"
}
