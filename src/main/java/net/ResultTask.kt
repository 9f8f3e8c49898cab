package net

import org.chromium.net.UrlResponseInfo

/** Kind 1: tells the user callback that the request succeeded. */
class ResultTask(
    private val dispatcher: HttpStream.Dispatcher,
    private val info: UrlResponseInfo,
    private val kind: Int
) : Runnable {
    override fun run() {
        dispatcher.callback.onSucceeded(dispatcher.request, info)
    }
}
