package app.push2

import androidx.camera.core.impl.utils.executor.CameraXExecutors
import java.util.concurrent.Executor

/** CameraX executors. */
object bb_2 {
    /** The main-thread executor. */
    @JvmStatic
    fun d(): Executor = CameraXExecutors.mainThreadExecutor()
}
