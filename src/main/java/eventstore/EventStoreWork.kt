package eventstore

/** A unit of work run against the event database; process returns its result. */
interface EventStoreWork {
    fun process(input: Any?): Any?
}
