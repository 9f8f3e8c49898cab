package androidx.camera.lifecycle

import android.content.Context
import app.delegate.CameraRuntime
import com.google.common.util.concurrent.ListenableFuture

/**
 * ProcessCameraProvider state: a is the lock, b the pending initialize future, c the shutdown
 * future, e the CameraX runtime, f the application context, g the camera infos handed out and h
 * the bound use cases.
 */
class d_2 {
    @JvmField
    val a = Any()

    @JvmField
    var b: ListenableFuture<*>? = null

    @JvmField
    var c: ListenableFuture<*>? = null

    @JvmField
    var e: CameraRuntime? = null

    @JvmField
    var f: Context? = null

    @JvmField
    val g: MutableCollection<Any?> = HashSet()

    @JvmField
    val h: MutableCollection<Any?> = ArrayList()
}
