package jd

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A dispatched continuation that can be reused: [state] holds the child it is attached to, or
 * [CoroutineState.CLAIMED] while another thread holds it.
 */
abstract class CoroutineRunner {
    @Volatile
    @JvmField
    var state: Any? = null

    companion object {
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<CoroutineRunner, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(CoroutineRunner::class.java, Any::class.java, "state")
    }
}
