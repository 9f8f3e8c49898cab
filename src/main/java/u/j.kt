package u

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat

/** A camera's characteristics; a reads one. */
class j(private val characteristics: CameraCharacteristicsCompat) {
    fun <T> a(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
