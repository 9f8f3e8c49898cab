/*
 * Turns a pinch into a zoom by multiplying the camera's current zoom ratio by the gesture's scale
 * factor, kept within the camera's range; it returns false when no camera is bound or no zoom
 * state exists yet.
 */
package app.scanner

import android.view.ScaleGestureDetector

import com.dorsario.planeta.scanner.LarePassScannerActivity

class ScaleGestureListener(
    val activity: LarePassScannerActivity,
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val camera = activity.lifecycleCamera ?: return false
        val zoomState = camera.cameraInfo.zoomState.value ?: return false
        val currentRatio = zoomState.zoomRatio
        val min = zoomState.minZoomRatio
        val max = zoomState.maxZoomRatio
        // For example, ratio 2.0 times factor 1.5 gives 3.0, clamped to a maximum of 2.5.
        val newZoomRatio = (currentRatio * detector.scaleFactor).coerceIn(min, max)
        camera.cameraControl.setZoomRatio(newZoomRatio)
        return true
    }
}
