package com.dorsario.planeta.autofill

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

/**
 * Registered by MainActivity. None of its methods is called by the app's code, so it has none.
 */
@CapacitorPlugin(name = "AutofillFrameworkPlugin")
class AutofillFrameworkPlugin : Plugin()
