package androidx.camera.lifecycle

import android.content.Context
import app.delegate.CameraRuntime
import com.google.common.util.concurrent.ListenableFuture

/**
 * ProcessCameraProvider state: the lock, the pending initialize future, the shutdown future, the
 * CameraX runtime, the application context, the camera infos handed out and the bound use cases.
 */
class CameraProviderState {
    @JvmField
    val lock = Any()

    @JvmField
    var initializeFuture: ListenableFuture<*>? = null

    @JvmField
    var shutdownFuture: ListenableFuture<*>? = null

    @JvmField
    var cameraX: CameraRuntime? = null

    @JvmField
    var context: Context? = null

    @JvmField
    val cameraInfos: MutableCollection<Any?> = HashSet()

    @JvmField
    val useCases: MutableCollection<Any?> = ArrayList()
}
