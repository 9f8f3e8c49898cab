package collection

/** A map of pending entries keyed by name. */
class KeyedMap<K, V> : LinkedHashMap<K, V>()
