package com.dorsario.planeta.plugins

import app.ui.window.WindowStyleUtils
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.tencent.mmkv.MMKV

/**
 * The page's theme for the system bars.
 */
@CapacitorPlugin(name = "ThemePlugin")
class ThemePlugin : Plugin() {

    /**
     * set({theme}): stores the theme mode (0 follows the system, 2 dark, any other light) and
     * applies the matching system-bar style; resolves with the decor background `{color}`.
     */
    @PluginMethod
    fun set(call: PluginCall) {
        val theme = call.getInt("theme")
        if (theme == null) {
            call.reject("theme is required")
            return
        }
        MMKV.defaultMMKV().encode(WindowStyleUtils.THEME_MODE_KEY, theme)
        activity.runOnUiThread {
            val color = WindowStyleUtils.applySystemBarStyle(activity)
            call.resolve(JSObject().put("color", color))
        }
    }
}
