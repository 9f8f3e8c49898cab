package a0

import android.hardware.camera2.CaptureRequest
import androidx.camera.camera2.impl.Camera2ImplConfig

/** Builds capture request options; a sets one. */
class b0_2(private val builder: Camera2ImplConfig.Builder) {
    fun <T : Any> a(key: CaptureRequest.Key<T>, value: T) {
        builder.setCaptureRequestOption(key, value)
    }
}
