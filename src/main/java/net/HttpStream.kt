package net

import android.util.Log
import java.net.HttpURLConnection
import java.nio.channels.ReadableByteChannel
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo

/**
 * A Java (HttpURLConnection) Cronet request being read: bodyChannel is the response body,
 * readCount the reads made, state the request state (5 reading, 7 succeeded), responseInfo the
 * response, and dispatcher posts the user callbacks.
 */
class HttpStream(
    @JvmField val connection: HttpURLConnection,
    @JvmField val dispatcher: Dispatcher,
    @JvmField val responseInfo: UrlResponseInfo
) {
    /** Runs the user callbacks of one request on the user's executor. */
    class Dispatcher(
        @JvmField val request: UrlRequest,
        @JvmField val callback: UrlRequest.Callback,
        private val executor: Executor
    ) {
        fun post(task: Runnable, name: String) {
            executor.execute(task)
        }

        /** Posts the last callback of the request. */
        fun postTerminal(task: Runnable, name: String) {
            executor.execute(task)
        }
    }

    @JvmField
    var bodyChannel: ReadableByteChannel? = null

    @JvmField
    var readCount = 0

    @JvmField
    val state = AtomicInteger(5)

    /** Runs the task, logging instead of throwing when it fails. */
    fun runSafely(task: Runnable, name: String) {
        try {
            task.run()
        } catch (e: Throwable) {
            Log.e("JavaUrlRequest", "Exception in $name", e)
        }
    }
}
