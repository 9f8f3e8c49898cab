package app.task

import java.util.concurrent.atomic.AtomicInteger
import org.chromium.net.CronetException

/**
 * The state of one Cronet Java URL request that its callbacks and metrics read: the response
 * info, the request headers, the state (6 error, 7 complete, 8 cancelled), the non-final
 * callback exceptions, the reads, whether the final callback threw, and the upload stream.
 */
class UrlRequestState {
    @JvmField
    var responseInfo: ResponseInfo? = null

    @JvmField
    var requestHeaders: Map<String?, String?>? = null

    @JvmField
    val state = AtomicInteger(0)

    @JvmField
    var nonfinalCallbackExceptions = 0

    @JvmField
    var readCount = 0

    @JvmField
    var finalCallbackThrew = false

    @JvmField
    var uploadStream: UploadStream? = null

    @JvmField
    var error: CronetException? = null

    /** Enters the error state with the given exception unless the request is already done. */
    fun fail(exception: CronetException) {
        while (true) {
            val current = state.get()
            if (current == 6 || current == 7 || current == 8) {
                return
            }
            if (state.compareAndSet(current, 6)) {
                error = exception
                return
            }
        }
    }

    /** What the response reported: its headers, the negotiated protocol and the status code. */
    class ResponseInfo(
        private val headers: Map<String?, List<String?>?>,
        @JvmField val negotiatedProtocol: String?,
        @JvmField val statusCode: Int
    ) {
        fun allHeaders(): Map<String?, List<String?>?> = headers
    }

    /** The upload side of a request; [readCount] counts its reads. */
    class UploadStream {
        @JvmField
        var readCount = 0
    }
}
