package flow

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import safeflow.NullMarker

/** A state holder whose value is read and compare-and-set atomically; null is kept as NullMarker.NULL. */
class StateFlowImpl(initial: Any?) {
    @Volatile
    @JvmField
    var state: Any? = initial ?: NullMarker.NULL

    fun casState(expect: Any?, update: Any?): Boolean = STATE_UPDATER.compareAndSet(this, expect, update)

    companion object {
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<StateFlowImpl, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowImpl::class.java, Any::class.java, "state")
    }
}
