package a5

import com.google.android.datatransport.cct.internal.LogResponse
import java.io.Reader

/** The backend's answer to a log batch: how long to wait before the next upload. */
class BatchResponse(@JvmField val waitMillis: Long) {
    companion object {
        /** Reads the JSON answer from [reader]. */
        @JvmStatic
        fun parse(reader: Reader): BatchResponse = BatchResponse(LogResponse.fromJson(reader).nextRequestWaitMillis)
    }
}
