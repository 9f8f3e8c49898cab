package com.dorsario.planeta.http

import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.plugin.CapacitorHttp

/**
 * Capacitor's native HTTP plugin, registered by the app under the core plugin's name, so that it
 * takes the place of the one the bridge registers by itself.
 */
@CapacitorPlugin(name = "CapacitorHttp")
class HookCapacitorHttpPlugin : CapacitorHttp()
