package app.task

import org.chromium.net.impl.CallbackExceptionImpl
import org.chromium.net.impl.JavaUrlRequestUtils

/** Runs a user callback of a request; an exception it throws puts the request in error. */
class CheckedCallbackRunnable(
    private val request: UrlRequestState,
    private val runnable: JavaUrlRequestUtils.CheckedRunnable,
    private val kind: Int
) : Runnable {
    override fun run() {
        try {
            runnable.run()
        } catch (t: Throwable) {
            request.fail(CallbackExceptionImpl("Exception received from UrlRequest.Callback", t))
        }
    }
}
