package app.push2

import com.google.android.datatransport.runtime.logging.Logging

/** DataTransport's logging under the names the transport files use. */
object TransportLog {
    @JvmStatic
    fun error(tag: String, message: String, e: Throwable) {
        Logging.e(tag, message, e)
    }

    @JvmStatic
    fun debug(tag: String, message: String, arg: Any?) {
        Logging.d(tag, message, arg)
    }
}
