/*
 * Handles taps for an owner chosen by kind. With kind 0 a single tap on the scanner activity's
 * preview starts focus and metering at that point and shows a focus indicator there. With kind 1 a
 * double tap is consumed without further action. Any other kind and gesture pair falls back to the
 * default listener.
 */
package app.scanner

import androidx.camera.core.FocusMeteringAction

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent

import com.dorsario.planeta.scanner.LarePassScannerActivity

import java.util.concurrent.TimeUnit

/**
 * owner must be a LarePassScannerActivity when kind is 0.
 */
class TapGestureListener(
    val owner: Any,
    val kind: Int,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (kind) {
            1 -> {
                e.x
                e.y
                true
            }
            else -> super.onDoubleTap(e)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                val activity = owner as LarePassScannerActivity
                val tappedX = e.x
                val tappedY = e.y
                // With no bound camera the tap is still consumed, but nothing is focused.
                val lifecycleCamera = activity.lifecycleCamera ?: return true
                val previewView = activity.previewView
                // The factory maps the tap through the preview's transform into a metering point.
                val point = previewView.meteringPointFactory.createPoint(tappedX, tappedY)
                val builder = FocusMeteringAction.Builder(point)
                // The camera cancels this focus and metering action three seconds after it starts.
                builder.setAutoCancelDuration(3L, TimeUnit.SECONDS)
                val focusAction = builder.build()
                try {
                    lifecycleCamera.cameraControl.startFocusAndMetering(focusAction)
                    // The indicator shows only if startFocusAndMetering did not throw.
                    activity.showFocusIndicator(tappedX, tappedY)
                } catch (e: Exception) {
                    // A failure only logs a warning; the tap is still reported as handled.
                    Log.w("LarePassScannerActivity", "Tap-to-focus failed: ${e.message}")
                }
                true
            }
            else -> super.onSingleTapUp(e)
        }
    }
}
