package t

import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.util.Log

/** A listener told of each capture result; true once it is done. */
fun interface k_2 {
    fun a(result: TotalCaptureResult): Boolean
}

/** Capture callback sets: b the callbacks, c each callback's executor. */
class j {
    @JvmField val b = HashSet<Any?>()
    @JvmField val c = ArrayMap<Any?, Any?>()
}

/** Camera control whose capture callbacks are in z. */
class l_2 {
    @JvmField val z = j()
}

/** Use case attach state: W maps use case ids to their state. */
class UseCaseAttachState {
    @JvmField val W = LinkedHashMap<String, g0.UseCaseAttachInfo>()
}

/** Camera (as Camera2CameraImpl): V its use case attach state. */
class a0_2(@JvmField val id: String) {
    @JvmField val V = UseCaseAttachState()

    /** Logs [message] for this camera. */
    fun w(message: String) {
        Log.d("Camera2CameraImpl", "{Camera@$id}: $message")
    }

    /** Brings the session in line with the active use cases. */
    fun M() {
        w("Active use cases: " + V.W.filterValues { it.active }.keys)
    }
}
