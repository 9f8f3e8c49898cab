package app.delegate

/** A camera value handed on to a consumer. */
class CameraItem(@JvmField val value: Any?)
