package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    /** The dispatcher for blocking I/O. */
    @JvmStatic
    val io: CoroutineDispatcher
        get() = Dispatchers.IO
}
