package t

/** A synchronized camera capture session: CameraX's SynchronizedCaptureSession. */
typealias CaptureSessionBase = androidx.camera.camera2.internal.SynchronizedCaptureSession
