package g0

/** A surface a capture session outputs to: CameraX's DeferrableSurface. */
typealias CaptureSurface = androidx.camera.core.impl.DeferrableSurface
