package app.capture

import collection.KeyedMap

/** Firebase Messaging request deduplicator: the token requests still pending, by key. */
class Store {
    @JvmField
    val pending = KeyedMap<String, Any?>()
}
