/*
 * Passes each emitted value straight to the wrapped downstream collector, with no buffering or
 * transformation.
 */
package collectors;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Hands every value on to the downstream collector. */
public final class ForwardingCollector implements FlowCollector {
    public final FlowCollector downstream;

    public ForwardingCollector(FlowCollector downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Returns downstream's result, so its suspension passes back to the caller unchanged.
        return downstream.emit(value, continuation);
    }
}
