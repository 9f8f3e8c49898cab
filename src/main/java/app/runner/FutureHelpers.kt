package app.runner

import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture

object FutureHelpers {
    /** A future already completed with [value]. */
    @JvmStatic
    fun completed(value: Any?): ListenableFuture<Any?> = Futures.immediateFuture(value)
}
