package i2

import app.capture.MediaCaptureHelper
import kotlin.coroutines.Continuation

/**
 * Runs under the store's lock: runs each init task of the initializer (its third slot) once, drops
 * them, then reads the data.
 */
class InitTasksRunner(
    private val store: DataStoreInit,
    private val initializer: MediaCaptureHelper,
    completion: Continuation<*>?
) : suspend () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? {
        val tasks = initializer.third as List<suspend () -> Unit>
        for (task in tasks) {
            task()
        }
        initializer.third = null
        return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            DataStoreInit.readData(store, true, cont)
        }
    }
}
