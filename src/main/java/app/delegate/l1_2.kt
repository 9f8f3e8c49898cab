package app.delegate

import androidx.camera.camera2.internal.compat.CameraManagerCompat

/** A camera's identity (as CameraX's CameraIdentifier): its camera ids and compatibility id. */
class t_2(@JvmField val ids: List<String>, @JvmField val compatibilityId: String?) {
    override fun toString() = "CameraIdentifier{ids=$ids}"
}

/** A failure to read the camera list. */
class w_2(cause: Exception) : Exception(cause)

/** Camera presence source (as CameraX's Camera2PresenceSrc): lists the cameras of manager a0_3; g() records the latest list or error. */
class l1_2(@JvmField val a0_3: CameraManagerCompat) {
    @JvmField var cameras: List<t_2>? = null
    @JvmField var error: Throwable? = null

    fun g(list: List<t_2>?, err: Throwable?) {
        synchronized(this) {
            cameras = list
            error = err
        }
    }
}
