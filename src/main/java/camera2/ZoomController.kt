package camera2

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor
import zoom.ZoomState

/** Zoom of the camera control; its work runs on executor. */
class ZoomController(@JvmField val executor: Executor) {
    @JvmField
    var zoomState: ZoomState? = null

    /** Takes the zoom as the current state and completes the request. */
    fun setZoom(zoom: ZoomState, completer: CallbackToFutureAdapter.Completer<Any?>) {
        zoomState = zoom
        completer.set(null)
    }
}
