package app.delegate

/** A surface processor's request: cameraInfo says what the camera supports. */
class SurfaceRequest(@JvmField val cameraInfo: CameraInfo) {
    /** The camera that asks for the surface (set by the preview flow). */
    @JvmField
    var camera: config.CameraHandle? = null

    private var listenerExecutor: java.util.concurrent.Executor? = null
    private var listener: callbacks.PreviewCallback? = null

    /** Sets who hears about this request's transformation changes, and on which executor. */
    fun setListener(executor: java.util.concurrent.Executor, listener: callbacks.PreviewCallback) {
        this.listenerExecutor = executor
        this.listener = listener
    }

    class CameraInfo(private val yuvSupported: Boolean) {
        fun supportsYuv(): Boolean = yuvSupported
    }
}
