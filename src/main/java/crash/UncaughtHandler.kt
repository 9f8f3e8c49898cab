package crash

import android.util.Log

/**
 * The process-wide uncaught-exception handler that IPNApp installs: it logs the exception and
 * hands it on to the handler that was installed before it.
 */
class UncaughtHandler : Thread.UncaughtExceptionHandler {
    @JvmField
    var previousHandler: Thread.UncaughtExceptionHandler? = null

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("UncaughtHandler", "Uncaught exception in thread " + thread.name, throwable)
        previousHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        @JvmField
        val lazyInstance: Lazy<UncaughtHandler> = lazy { UncaughtHandler() }
    }
}
