package com.dorsario.planeta.plugins

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

/**
 * Registered by MainActivity. None of its methods is called by the app's code, so it has none.
 */
@CapacitorPlugin(name = "AppNativeInfoPlugin")
class AppNativeInfoPlugin : Plugin()
