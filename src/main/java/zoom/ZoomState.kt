package zoom

/** A zoom request: the zoom ratio asked for. */
class ZoomState(@JvmField val ratio: Float)
