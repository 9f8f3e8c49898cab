package app.runner

import androidx.camera.core.impl.utils.futures.Futures
import f8.PendingFuture

object FutureHelpers {
    /** A future already completed with [value]. */
    @JvmStatic
    fun completed(value: Any?): PendingFuture = Futures.immediateFuture(value)
}
