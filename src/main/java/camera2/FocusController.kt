package camera2

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.delegate.MeteringPoint
import java.util.concurrent.Executor

/** Focus and metering of the camera control; its work runs on executor. */
class FocusController(@JvmField val executor: Executor) {
    @JvmField
    var meteringPoint: MeteringPoint? = null

    /** Takes the point as the current metering point and completes the request with it. */
    fun startFocusAndMetering(point: MeteringPoint, completer: CallbackToFutureAdapter.Completer<Any?>) {
        meteringPoint = point
        completer.set(point)
    }
}
