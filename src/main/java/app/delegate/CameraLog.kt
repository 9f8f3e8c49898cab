package app.delegate

import androidx.camera.core.Logger

/** CameraX logging under the names the camera files use. */
object CameraLog {
    @JvmStatic
    fun warn(tag: String, message: String) {
        Logger.w(tag, message)
    }

    /** Whether [tag] logs at [level] (android.util.Log levels). */
    @JvmStatic
    fun isLoggable(level: Int, tag: String): Boolean = android.util.Log.isLoggable(tag, level)
}
