package flow

/** A cold stream of values (kotlinx.coroutines Flow). */
typealias Flow = kotlinx.coroutines.flow.Flow<Any?>
