package app.delegate

import androidx.camera.camera2.internal.compat.CameraManagerCompat

/** A camera's identity (as CameraX's CameraIdentifier): its camera ids and compatibility id. */
class CameraIdentifier(@JvmField val ids: List<String>, @JvmField val compatibilityId: String?) {
    override fun toString() = "CameraIdentifier{ids=$ids}"
}

/** A failure to read the camera list. */
class CameraListException(cause: Exception) : Exception(cause)

/** Camera presence source (as CameraX's Camera2PresenceSrc): lists the cameras of manager cameraManager; update() records the latest list or error. */
class CameraPresenceSource(@JvmField val cameraManager: CameraManagerCompat) {
    @JvmField var cameras: List<CameraIdentifier>? = null
    @JvmField var error: Throwable? = null

    fun update(list: List<CameraIdentifier>?, err: Throwable?) {
        synchronized(this) {
            cameras = list
            error = err
        }
    }
}
