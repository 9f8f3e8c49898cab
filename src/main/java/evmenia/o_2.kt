package evmenia

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Serial executor (as androidx's): its queued [tasks] run one at a time on [executor]; each task
 * calls a() when it ends, which starts the next.
 */
class o_2(@JvmField val executor: Executor) {
    @JvmField
    val tasks = ArrayDeque<Runnable>()

    @JvmField
    var active: Runnable? = null

    /** Starts the next queued task, if any. */
    @Synchronized
    fun a() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
