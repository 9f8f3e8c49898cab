package app.delegate

import android.hardware.camera2.CaptureRequest

/** Collects camera2 capture-request options for a camera session. */
interface CaptureOptionsBuilder {
    fun <T> setCaptureRequestOption(key: CaptureRequest.Key<T>, value: T)
}
