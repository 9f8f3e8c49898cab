package app.delegate

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * Kind 0: shuts the CameraX runtime down on its scheduler handler, quits its scheduler thread
 * and then completes the shutdown future.
 */
class RuntimeResolver(private val runtime: CameraRuntime, private val kind: Int) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        runtime.handler.post {
            runtime.schedulerThread?.quitSafely()
            completer.set(null)
        }
        return "CameraX shutdownInternal"
    }
}
