package jobs

import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat

/** Logs the camera's hardware level read from [characteristics]; [kind] is the caller's variant. */
class CharacteristicsTask(private val characteristics: CameraCharacteristicsCompat, private val kind: Int) : Runnable {
    override fun run() {
        val level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
        Log.d("CameraCharacteristics", "hardware level $level")
    }
}
