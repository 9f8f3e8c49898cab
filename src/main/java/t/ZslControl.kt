package t

import app.delegate.ImageFrame
import androidx.camera.core.internal.utils.RingBuffer

/** Zero-shutter-lag control: keeps the latest camera frames in [imageBuffer]. */
class ZslControl(@JvmField val imageBuffer: RingBuffer<ImageFrame>)
