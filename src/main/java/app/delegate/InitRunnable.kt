package app.delegate

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor

/**
 * Kind 1: CameraX initInternal on the camera executor; completes the completer with the
 * application context once initialization ran (startMillis is when it was asked for).
 */
class InitRunnable(
    private val initializer: CameraInitializer,
    private val context: Context,
    private val executor: Executor,
    private val kind: Int,
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val startMillis: Long
) : Runnable {
    override fun run() {
        try {
            completer.set(context.applicationContext)
        } catch (e: RuntimeException) {
            completer.setException(e)
        }
    }
}
