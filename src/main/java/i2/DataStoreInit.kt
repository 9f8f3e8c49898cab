package i2

import androidx.datastore.core.InterProcessCoordinator
import app.push.TaggedAdapter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import store.CacheState

/**
 * The parts of a DataStore that its one-time initialisation uses: the inter-process lock, the read
 * of the stored data, and the in-memory [cache] (a TaggedAdapter of kind 21). [Lock.withLock] and
 * [readData] take the caller's continuation and return its result, or COROUTINE_SUSPENDED.
 */
class DataStoreInit(
    private val coordinator: InterProcessCoordinator,
    private val read: suspend (Boolean) -> CacheState,
    @JvmField val cache: TaggedAdapter
) {
    fun lock(): Lock = Lock(coordinator)

    /** Runs a block while holding the inter-process lock. */
    class Lock(private val coordinator: InterProcessCoordinator) {
        fun withLock(block: suspend () -> Any?, cont: Continuation<Any?>): Any? =
            suspend { coordinator.lock(block) }.startCoroutineUninterceptedOrReturn(cont)
    }

    companion object {
        /** Reads the stored data; hasWriteFileLock tells whether the caller holds the lock. */
        @JvmStatic
        fun readData(store: DataStoreInit, hasWriteFileLock: Boolean, cont: Continuation<Any?>): Any? =
            suspend { store.read(hasWriteFileLock) }.startCoroutineUninterceptedOrReturn(cont)
    }
}
