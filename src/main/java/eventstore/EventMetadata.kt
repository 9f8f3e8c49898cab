package eventstore

/** One metadata entry of a stored event. */
data class EventMetadata(@JvmField val key: String, @JvmField val value: String)
