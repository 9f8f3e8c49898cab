package cameraimpl

import camera2.CaptureCallback
import java.util.concurrent.Executor

/** Camera control that hands each capture result to its registered callbacks. */
class CaptureControl {
    private val callbacks = LinkedHashMap<CaptureCallback, Executor>()

    fun addCaptureCallback(executor: Executor, callback: CaptureCallback) {
        synchronized(callbacks) {
            callbacks[callback] = executor
        }
    }

    fun removeCaptureCallback(callback: CaptureCallback) {
        synchronized(callbacks) {
            callbacks.remove(callback)
        }
    }

    /** Delivers a capture result to every registered callback on its executor. */
    fun onCaptureResult(result: Any?) {
        val targets = synchronized(callbacks) { LinkedHashMap(callbacks) }
        for ((callback, executor) in targets) {
            executor.execute { callback.onCaptureCompleted(result) }
        }
    }
}
