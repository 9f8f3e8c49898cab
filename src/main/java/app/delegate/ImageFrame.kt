package app.delegate

/** A camera frame: CameraX's ImageProxy. */
typealias ImageFrame = androidx.camera.core.ImageProxy
