package g0

import android.util.Log
import androidx.camera.core.impl.CameraInternal
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicInteger

/** Camera repository state (as CameraX's CameraRepository): lock a, cameras c still releasing, deinit future d and its completer e. */
class i0_2 {
    @JvmField val a = Any()
    @JvmField val c: MutableSet<CameraInternal> = HashSet()
    @JvmField var d: ListenableFuture<Void>? = null
    @JvmField var e: CallbackToFutureAdapter.Completer<Void?>? = null
}

/** A surface's lifetime state (as CameraX's DeferrableSurface): lock a, use count b, closed flag c, termination future e. */
class t0_2(@JvmField val e: ListenableFuture<Void?>) {
    @JvmField val a = Any()
    @JvmField var b = 0
    @JvmField var c = false

    /** Logs the surface counts after this surface terminated. */
    fun e() {
        Log.d("DeferrableSurface", "Surface terminated[total_surfaces=${n.get()}, used_surfaces=${m.get()}]($this)")
    }

    companion object {
        /** Surfaces in use. */
        @JvmField val m = AtomicInteger(0)
        /** Surfaces alive. */
        @JvmField val n = AtomicInteger(0)
    }
}

/** Observer adapter: kind 1 passes each new value to the consumer [callback]. */
class f1_2(@JvmField val callback: androidx.core.util.Consumer<Any?>, @JvmField val kind: Int) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback.accept(value)
    }
}

/** A use case's attach state (as CameraX's UseCaseAttachInfo): e attached, f active. */
class o2_2 {
    @JvmField var e = false
    @JvmField var f = false
}

/** The value passed to an [a2_2] listener. */
interface c2_2

/** Listener told of a [c2_2] value. */
fun interface a2_2 {
    fun a(value: c2_2)
}
