/*
 * Extension helpers that reject a Capacitor call using an error's message and code, or resolve a
 * call with or without data.
 */
package app.push2

import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.capacitorjs.plugins.filesystem.FilesystemErrors.ErrorInfo as CallError

object PluginCallHelpers {
    fun PluginCall.rejectWithError(callError: CallError) {
        this.reject(callError.message, callError.code)
    }

    fun PluginCall.resolveCall(message: JSObject? = null) {
        // Keep-alive is cleared first, so the call is not held after this final resolve.
        this.setKeepAlive(false)

        if (message != null) {
            this.resolve(message)
            return
        }

        this.resolve()
    }
}
