package i2

import androidx.datastore.core.InterProcessCoordinator
import app.push.TaggedAdapter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import store.CacheState

/**
 * The parts of a DataStore that its one-time initialisation uses: g the inter-process lock, f the
 * read of the stored data, c0 the in-memory cache (a TaggedAdapter of kind 21). b and f take the
 * caller's continuation and return its result, or COROUTINE_SUSPENDED.
 */
class z_2(
    private val coordinator: InterProcessCoordinator,
    private val read: suspend (Boolean) -> CacheState,
    @JvmField val c0: TaggedAdapter
) {
    fun g(): Lock = Lock(coordinator)

    /** Runs a block while holding the inter-process lock. */
    class Lock(private val coordinator: InterProcessCoordinator) {
        fun b(block: suspend () -> Any?, cont: Continuation<Any?>): Any? =
            suspend { coordinator.lock(block) }.startCoroutineUninterceptedOrReturn(cont)
    }

    companion object {
        /** Reads the stored data; hasWriteFileLock tells whether the caller holds the lock. */
        @JvmStatic
        fun f(store: z_2, hasWriteFileLock: Boolean, cont: Continuation<Any?>): Any? =
            suspend { store.read(hasWriteFileLock) }.startCoroutineUninterceptedOrReturn(cont)
    }
}
