package app.delegate

/** Output configuration a renderer is initialized with. */
class Config(@JvmField val target: Any?)
