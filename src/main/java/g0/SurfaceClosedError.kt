package g0

/** A capture surface was closed before use. */
typealias SurfaceClosedError = androidx.camera.core.impl.DeferrableSurface.SurfaceClosedException
