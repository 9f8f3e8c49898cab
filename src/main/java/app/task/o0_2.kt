package app.task

import java.util.concurrent.atomic.AtomicInteger
import org.chromium.net.CronetException

/**
 * The state of one Cronet Java URL request that its callbacks and metrics read: m the response
 * info, d the request headers, f the state (6 error, 7 complete, 8 cancelled), v the non-final
 * callback exceptions, u the reads, w whether the final callback threw, p the upload stream.
 */
class o0_2 {
    @JvmField
    var m: ResponseInfo? = null

    @JvmField
    var d: Map<String?, String?>? = null

    @JvmField
    val f = AtomicInteger(0)

    @JvmField
    var v = 0

    @JvmField
    var u = 0

    @JvmField
    var w = false

    @JvmField
    var p: UploadStream? = null

    @JvmField
    var error: CronetException? = null

    /** Enters the error state with the given exception unless the request is already done. */
    fun g(exception: CronetException) {
        while (true) {
            val state = f.get()
            if (state == 6 || state == 7 || state == 8) {
                return
            }
            if (f.compareAndSet(state, 6)) {
                error = exception
                return
            }
        }
    }

    /** What the response reported: c the headers, d the negotiated protocol, b the status code. */
    class ResponseInfo(
        private val headers: Map<String?, List<String?>?>,
        @JvmField val d: String?,
        @JvmField val b: Int
    ) {
        fun c(): Map<String?, List<String?>?> = headers
    }

    /** The upload side of a request; h counts its reads. */
    class UploadStream {
        @JvmField
        var h = 0
    }
}
