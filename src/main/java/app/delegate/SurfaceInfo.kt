package app.delegate

/** What the surface processor's input asks for: isYuv is true for YUV input. */
class SurfaceInfo(@JvmField val isYuv: Boolean)
