package app.delegate

import android.os.Handler
import android.os.HandlerThread
import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * CameraX runtime state: lock guards state (ordinal + 1: 1 uninitialized, 2 initializing,
 * 3 initializing error, 4 initialized, 5 shutdown), handler runs retries on the scheduler thread,
 * cameraExecutor runs camera work, and shutdownFuture completes once shutdown has finished.
 */
class CameraRuntime(
    @JvmField val handler: Handler,
    @JvmField val cameraExecutor: Executor,
    @JvmField val schedulerThread: HandlerThread?
) {
    @JvmField
    val lock = Any()

    @JvmField
    var state: Any = 1

    @JvmField
    var shutdownFuture: ListenableFuture<*> = Futures.immediateFuture<Void?>(null)

    companion object {
        /** Stops the camera executor when it is one the runtime owns. */
        @JvmStatic
        fun releaseExecutor(executor: Executor) {
            if (executor is ExecutorService) {
                executor.shutdown()
            }
        }
    }
}
