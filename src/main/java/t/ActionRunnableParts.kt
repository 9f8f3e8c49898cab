package t

import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.util.Log

/** A listener told of each capture result; true once it is done. */
fun interface CaptureResultListener {
    fun onCaptureResult(result: TotalCaptureResult): Boolean
}

/** Capture callback sets: the callbacks, and each callback's executor. */
class CaptureCallbackSet {
    @JvmField val callbacks = HashSet<Any?>()
    @JvmField val executors = ArrayMap<Any?, Any?>()
}

/** Camera control whose capture callbacks are in [captureCallbacks]. */
class CameraControl {
    @JvmField val captureCallbacks = CaptureCallbackSet()
}

/** Use case attach state: [attachInfo] maps use case ids to their state. */
class UseCaseAttachState {
    @JvmField val attachInfo = LinkedHashMap<String, g0.UseCaseAttachInfo>()
}

/** Camera (as Camera2CameraImpl) with its use case attach state. */
class CameraImpl(@JvmField val id: String) {
    @JvmField val useCaseAttachState = UseCaseAttachState()

    /** Logs [message] for this camera. */
    fun debugLog(message: String) {
        Log.d("Camera2CameraImpl", "{Camera@$id}: $message")
    }

    /** Brings the session in line with the active use cases. */
    fun updateCaptureSessionConfig() {
        debugLog("Active use cases: " + useCaseAttachState.attachInfo.filterValues { it.active }.keys)
    }
}
