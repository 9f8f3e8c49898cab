package primitives

/** One key of a primitive set. */
typealias PrimitiveEntry = primitive.KeyEntry
