package primitives

/** The process-wide primitive registry. */
typealias Registry = primitive.KeyRegistry
