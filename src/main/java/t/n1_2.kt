package t

import android.graphics.Rect
import android.hardware.camera2.TotalCaptureResult

/**
 * A camera zoom implementation (camera2 ZoomControl's ZoomImpl role): a applies a capture result,
 * c adds the zoom to a request, d gives the crop region, f and h the maximum and minimum zoom, g
 * sets a zoom ratio and j resets it.
 */
interface n1_2 {
    fun a(result: TotalCaptureResult)

    fun c(builder: androidx.camera.camera2.impl.Camera2ImplConfig.Builder)

    fun d(): Rect

    fun f(): Float

    fun g(zoomRatio: Float, completer: c1.i)

    fun h(): Float

    fun j()
}
