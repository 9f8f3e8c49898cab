/*
 * Reports the bridge's configured server URL to JavaScript, together with its scheme, host and
 * port as parsed by Uri.
 */
package com.dorsario.planeta.plugins

import android.net.Uri
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

/**
 * ProxyInfoPlugin - Exposes the Capacitor server URL and its parts to JS.
 */
@CapacitorPlugin(name = "ProxyInfoPlugin")
class ProxyInfoPlugin : Plugin() {

    @PluginMethod
    fun getServerInfo(call: PluginCall) {
        val config = bridge.config
        val serverUrl = config.serverUrl
        val uri = Uri.parse(serverUrl)
        val result = JSObject()
        result.put("serverUrl", serverUrl)
        result.put("scheme", uri.scheme)
        result.put("host", uri.host)
        result.put("port", uri.port)
        call.resolve(result)
    }
}
