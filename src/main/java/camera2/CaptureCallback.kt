package camera2

import androidx.concurrent.futures.CallbackToFutureAdapter
import cameraimpl.CaptureControl

/**
 * Waits for the next capture result of the camera control: onCaptureCompleted completes the
 * completer with the result and unregisters this callback.
 */
class CaptureCallback(
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val control: CaptureControl
) {
    fun onCaptureCompleted(result: Any?) {
        completer.set(result)
        control.removeCaptureCallback(this)
    }
}
