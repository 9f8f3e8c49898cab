package models

/** A model built from its default flags [flags] and version [version]. */
class DefaultModel(@JvmField val flags: Byte, @JvmField val version: Int)
