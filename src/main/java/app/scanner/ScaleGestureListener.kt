package app.scanner

import app.delegate.k2_2

import android.view.ScaleGestureDetector

import com.dorsario.planeta.scanner.LarePassScannerActivity

class ScaleGestureListener(
    val activity: LarePassScannerActivity,
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val camera = activity.lifecycleCamera ?: return false
        // With no zoom state yet, false leaves the gesture unconsumed.
        val zoomState = (camera.a() as g0.c_2).b.o().d() as k2_2? ?: return false
        val currentRatio = zoomState.b()
        val min = zoomState.d()
        val max = zoomState.a()
        // Example: ratio 2.0 times scale factor 1.5 is 3.0, clamped to 2.5 when max is 2.5.
        val newZoomRatio = (currentRatio * detector.scaleFactor).coerceIn(min, max)
        (camera.g() as g0.b_2).f(newZoomRatio)
        return true
    }
}
