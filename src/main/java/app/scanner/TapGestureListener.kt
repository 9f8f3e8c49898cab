package app.scanner

import app.delegate.h0_2
import app.delegate.o1
import app.delegate.p1_2

import android.graphics.PointF
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent

import com.dorsario.planeta.scanner.LarePassScannerActivity

import java.util.concurrent.TimeUnit

class TapGestureListener(
    val owner: Any,
    val kind: Int,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (kind) {
            // Kind 1 consumes the double tap and does nothing with its coordinates.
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
                // The tap is consumed even when no camera is bound.
                val lifecycleCamera = activity.lifecycleCamera ?: return true
                val previewView = activity.previewView
                val factory: p1_2 = previewView.meteringPointFactory
                val viewFactory = factory as u0.i
                val coordinates = floatArrayOf(tappedX, tappedY)
                // Map the tap through the factory's transform; without one, use its default point
                val mapped = synchronized(viewFactory) {
                    val matrix = viewFactory.d
                    if (matrix == null) {
                        u0.i.e
                    } else {
                        // mapPoints overwrites coordinates in place, so index 0 and 1 hold the
                        // mapped x and y.
                        matrix.mapPoints(coordinates)
                        PointF(coordinates[0], coordinates[1])
                    }
                }
                val point = o1()
                point.a = mapped.x
                point.b = mapped.y
                point.c = factory.a
                val builder = h0_2(point)
                // 3 seconds, stored as 3000 ms.
                builder.a = TimeUnit.SECONDS.toMillis(3L)
                val focusAction = h0_2(builder)
                try {
                    (lifecycleCamera.g() as g0.b_2).e(focusAction)
                    // onTapFocus runs only if e() did not throw.
                    activity.onTapFocus(tappedX, tappedY)
                } catch (e: Exception) {
                    // A focus failure is only logged; the tap still counts as handled.
                    Log.w("LarePassScannerActivity", "Tap-to-focus failed: ${e.message}")
                }
                true
            }
            else -> super.onSingleTapUp(e)
        }
    }
}
