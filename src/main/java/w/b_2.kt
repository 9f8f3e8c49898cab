package w

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.core.impl.Quirk
import androidx.camera.core.impl.Quirks

/** The camera quirks of this device; [b] gives the one of a class, or null. */
class b_2 private constructor(private val quirks: Quirks) {
    fun b(type: Class<out Quirk>): Any? = quirks.get(type)

    companion object {
        @JvmField
        val a = b_2(DeviceQuirks.getAll())
    }
}
