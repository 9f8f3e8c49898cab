/*
 * Declares zoom behavior as bare operations with no shared state; limits and the crop region are
 * read back as values, and setZoomRatio takes a future completer along with the ratio.
 */
package t

import android.graphics.Rect
import android.hardware.camera2.TotalCaptureResult

/** A camera zoom implementation, as camera2's ZoomControl drives it. */
interface ZoomImpl {
    fun onCaptureResult(result: TotalCaptureResult)

    fun addRequestOption(builder: androidx.camera.camera2.impl.Camera2ImplConfig.Builder)

    fun getCropSensorRegion(): Rect

    fun getMaxZoom(): Float

    fun setZoomRatio(zoomRatio: Float, completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>)

    fun getMinZoom(): Float

    fun resetZoom()
}
