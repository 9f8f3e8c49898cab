package net

import java.nio.ByteBuffer
import org.chromium.net.UrlResponseInfo

/** Kind 2: tells the user callback that a read completed into the buffer. */
class CallbackTask(
    private val dispatcher: HttpStream.Dispatcher,
    private val info: UrlResponseInfo,
    private val buffer: ByteBuffer,
    private val kind: Int
) : Runnable {
    override fun run() {
        dispatcher.callback.onReadCompleted(dispatcher.request, info, buffer)
    }
}
