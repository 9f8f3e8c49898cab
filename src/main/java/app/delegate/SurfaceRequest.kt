package app.delegate

/** A surface processor's request: cameraInfo says what the camera supports. */
class SurfaceRequest(@JvmField val cameraInfo: CameraInfo) {
    class CameraInfo(private val yuvSupported: Boolean) {
        fun supportsYuv(): Boolean = yuvSupported
    }
}
