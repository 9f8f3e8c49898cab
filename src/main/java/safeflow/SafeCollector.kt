package safeflow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a flow's values for the downstream collector, refusing emissions from another
 * coroutine than the one collecting (flows must preserve their context).
 */
class SafeCollector(
    private val collector: FlowCollector<Any?>,
    private val collectContext: CoroutineContext
) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow collection has ended; emission of $value is not allowed" }
        val emitJob = currentCoroutineContext()[Job]
        check(emitJob === collectContext[Job]) {
            "Flow invariant is violated: emission from another coroutine is detected."
        }
        collector.emit(value)
    }

    /** Ends the collection; later emissions fail. */
    fun releaseIntercepted() {
        released = true
    }
}
