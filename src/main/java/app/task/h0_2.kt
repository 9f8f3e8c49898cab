package app.task

import org.chromium.net.impl.CallbackExceptionImpl
import org.chromium.net.impl.JavaUrlRequestUtils

/** Runs a user callback of a request; an exception it throws puts the request in error. */
class h0_2(
    private val request: o0_2,
    private val runnable: JavaUrlRequestUtils.CheckedRunnable,
    private val kind: Int
) : Runnable {
    override fun run() {
        try {
            runnable.run()
        } catch (t: Throwable) {
            request.g(CallbackExceptionImpl("Exception received from UrlRequest.Callback", t))
        }
    }
}
