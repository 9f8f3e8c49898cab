package evmenia

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Serial executor (as androidx's): its queued [tasks] run one at a time on [executor]; each task
 * calls scheduleNext() when it ends, which starts the next.
 */
class SerialExecutor(@JvmField val executor: Executor) {
    @JvmField
    val tasks = ArrayDeque<Runnable>()

    @JvmField
    var active: Runnable? = null

    /** Starts the next queued task, if any. */
    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
