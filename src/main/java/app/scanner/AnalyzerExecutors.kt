package app.scanner

import com.google.android.gms.tasks.TaskExecutors
import java.util.concurrent.Executor

/**
 * Executors for the QR analyzer's ML Kit task listeners.
 */
object AnalyzerExecutors {
    /** Scan results are delivered on the main thread, where the scanner activity finishes. */
    @JvmStatic
    val callbackExecutor: Executor = TaskExecutors.MAIN_THREAD
}
