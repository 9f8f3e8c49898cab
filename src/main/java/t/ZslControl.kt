package t

import androidx.camera.core.ImageProxy
import androidx.camera.core.internal.utils.RingBuffer

/** Zero-shutter-lag control: keeps the latest camera frames in [imageBuffer]. */
class ZslControl(@JvmField val imageBuffer: RingBuffer<ImageProxy>)
