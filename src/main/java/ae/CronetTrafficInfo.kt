package ae

import java.time.Duration

/** Traffic figures of one finished Cronet request, as its metrics report them. */
class CronetTrafficInfo(
    @JvmField val requestHeaderSizeInBytes: Long,
    @JvmField val requestBodySizeInBytes: Long,
    @JvmField val responseHeaderSizeInBytes: Long,
    @JvmField val responseBodySizeInBytes: Long,
    @JvmField val responseStatusCode: Int,
    @JvmField val headersLatency: Duration,
    @JvmField val totalLatency: Duration,
    @JvmField val negotiatedProtocol: String?,
    @JvmField val terminalState: Int,
    @JvmField val nonfinalUserCallbackExceptionCount: Int,
    @JvmField val readCount: Int,
    @JvmField val uploadReadCount: Int,
    @JvmField val finalUserCallbackThrew: Boolean,
    @JvmField val uid: Int,
    @JvmField val cronetVersion: String
)
