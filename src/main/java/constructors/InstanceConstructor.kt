package constructors

/** Constructs a new instance for deserialization. */
typealias InstanceConstructor = com.google.gson.internal.ObjectConstructor<Any>
