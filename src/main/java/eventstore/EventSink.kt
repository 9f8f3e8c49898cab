package eventstore

/** Where dropped-event counts are recorded. */
interface EventSink
