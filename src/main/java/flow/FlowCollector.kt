package flow

/** Receives a flow's values. */
typealias FlowCollector = kotlinx.coroutines.flow.FlowCollector<Any?>
