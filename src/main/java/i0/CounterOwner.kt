package i0

/** The owner of a counter. */
open class CounterOwner
