package app.capture

/** Firebase Messaging request deduplicator: the token requests still pending, by key. */
class Store {
    @JvmField
    val pending = LinkedHashMap<String, Any?>()
}
