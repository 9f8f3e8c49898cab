package a0

import androidx.camera.core.Logger

/** Camera logging. */
object e_2 {
    @JvmStatic
    fun e(tag: String, message: String, error: Throwable) {
        Logger.e(tag, message, error)
    }
}
