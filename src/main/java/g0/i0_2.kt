package g0

import androidx.camera.core.impl.CameraInternal
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

/**
 * Release bookkeeping of a camera repository (CameraX keeps its own private): the lock [a], the
 * cameras still releasing [c], and the pending deinit future [d] with its completer [e].
 */
class i0_2 {
    @JvmField
    val a = Any()

    @JvmField
    val c: MutableSet<CameraInternal> = HashSet()

    @JvmField
    var d: ListenableFuture<Void?>? = null

    @JvmField
    var e: CallbackToFutureAdapter.Completer<Void?>? = null
}
