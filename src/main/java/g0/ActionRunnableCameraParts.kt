package g0

import android.util.Log
import androidx.camera.core.impl.CameraInternal
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicInteger

/** Camera repository state (as CameraX's CameraRepository): its lock, the cameras still releasing, the deinit future and its completer. */
class CameraRepositoryState {
    @JvmField val lock = Any()
    @JvmField val releasingCameras: MutableSet<CameraInternal> = HashSet()
    @JvmField var deinitFuture: ListenableFuture<Void>? = null
    @JvmField var deinitCompleter: CallbackToFutureAdapter.Completer<Void?>? = null
}

/** A surface's lifetime state (as CameraX's DeferrableSurface): its lock, use count, closed flag and termination future. */
class SurfaceLifetime(@JvmField val terminationFuture: ListenableFuture<Void?>) {
    @JvmField val lock = Any()
    @JvmField var useCount = 0
    @JvmField var closed = false

    /** Logs the surface counts after this surface terminated. */
    fun logTerminated() {
        Log.d("DeferrableSurface", "Surface terminated[total_surfaces=${totalSurfaces.get()}, used_surfaces=${usedSurfaces.get()}]($this)")
    }

    companion object {
        /** Surfaces in use. */
        @JvmField val usedSurfaces = AtomicInteger(0)
        /** Surfaces alive. */
        @JvmField val totalSurfaces = AtomicInteger(0)
    }
}

/** Observer adapter: kind 1 passes each new value to the consumer [callback]. */
class ConsumerObserver(@JvmField val callback: androidx.core.util.Consumer<Any?>, @JvmField val kind: Int) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback.accept(value)
    }
}

/** A use case's attach state (as CameraX's UseCaseAttachInfo): whether it is attached and whether active. */
class UseCaseAttachInfo {
    @JvmField var attached = false
    @JvmField var active = false
}

/** The value passed to a [ValueListener]. */
interface ListenerValue

/** Listener told of a [ListenerValue]. */
fun interface ValueListener {
    fun onValue(value: ListenerValue)
}
