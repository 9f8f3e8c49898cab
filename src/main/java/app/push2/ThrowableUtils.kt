/*
 * Helpers that attach one exception to another as suppressed, and that render a stack trace as a
 * string.
 */
package app.push2

import java.io.PrintWriter
import java.io.StringWriter
import qc.SuppressedAccess
import sdk.VersionInfo

object ThrowableUtils {
    fun addSuppressedException(e1: Throwable, e2: Throwable) {
        // Attaching an exception to itself is skipped, because Throwable.addSuppressed rejects
        // self-suppression with IllegalArgumentException.
        if (e1 !== e2) {
            val sdkVersion = VersionInfo.SDK_INT
            val beforeKitkat = sdkVersion != null && sdkVersion < 19

            // Below API 19 the reflected method from SuppressedAccess is used, and the call is
            // dropped when that method is null. A null SDK_INT counts as not below 19.
            if (beforeKitkat) {
                val method = SuppressedAccess.addSuppressed

                if (method != null) {
                    method.invoke(e1, e2)
                }
            } else {
                e1.addSuppressed(e2)
            }
        }
    }

    fun stackTraceToString(exception: Exception): String {
        val stringWriter = StringWriter()

        val printWriter = PrintWriter(stringWriter)

        exception.printStackTrace(printWriter)

        printWriter.flush()

        return stringWriter.toString()
    }
}
