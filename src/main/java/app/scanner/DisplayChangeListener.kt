/*
 * Reacts to display changes for one of two owners chosen by kind. With kind 0 the owner is the
 * scanner activity, which refreshes its target rotation; any other kind treats the owner as a
 * PreviewView and redraws it. Either way the change counts only when the owner's view is on the
 * changed display, and added or removed displays are ignored.
 */
package app.scanner

import android.hardware.display.DisplayManager
import android.view.KeyEvent
import android.view.View

import androidx.camera.view.PreviewView

import com.dorsario.planeta.scanner.LarePassScannerActivity

/**
 * owner must match kind, a LarePassScannerActivity for 0 and a PreviewView otherwise, or the cast
 * throws ClassCastException on the first change event.
 */
class DisplayChangeListener(
    val owner: KeyEvent.Callback,
    val kind: Int,
) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {
    }

    override fun onDisplayChanged(displayId: Int) {
        when (kind) {
            0 -> {
                val activity = owner as LarePassScannerActivity
                // previewView is lateinit and may not be initialized yet
                val previewView: View? = try {
                    activity.previewView
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (previewView != null) {
                    // display is null while the view is not attached to a window, so no rotation
                    // update happens then.
                    val display = previewView.display
                    // Events for other displays are ignored: with the preview on display 0, a
                    // change to display 2 does nothing.
                    if (display != null && display.displayId == displayId) activity.updateTargetRotation()
                }
            }
            else -> {
                val view = owner as PreviewView
                val display = view.display
                // PreviewView's redrawPreview() is package-private, so it is reached by reflection.
                if (display != null && display.displayId == displayId) PreviewView::class.java.getDeclaredMethod("redrawPreview").apply { isAccessible = true }.invoke(view)
            }
        }
    }

    override fun onDisplayRemoved(displayId: Int) {
    }
}
