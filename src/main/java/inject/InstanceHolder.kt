package inject

/** Holds one given instance. */
class InstanceHolder(@JvmField val instance: Any?)
