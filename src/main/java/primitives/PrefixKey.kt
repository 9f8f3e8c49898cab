package primitives

/** A byte-array map key. */
typealias PrefixKey = keys.ByteKey
