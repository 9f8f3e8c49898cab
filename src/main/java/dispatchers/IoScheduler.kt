package dispatchers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object IoScheduler {
    /** The context that runs blocking I/O. */
    @JvmStatic
    val instance: CoroutineContext
        get() = Dispatchers.IO
}
