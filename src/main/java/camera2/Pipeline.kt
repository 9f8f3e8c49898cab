package camera2

import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture

/** Capture pipeline: prepare readies it, submit sends the queued requests and returns their result. */
class Pipeline(private val requests: List<Any?>) {
    @JvmField
    var prepared = false

    fun prepare() {
        prepared = true
    }

    fun submit(): ListenableFuture<Any?> {
        if (!prepared) {
            return Futures.immediateFailedFuture(IllegalStateException("Pipeline submitted before prepare"))
        }
        return Futures.immediateFuture<Any?>(requests)
    }
}
