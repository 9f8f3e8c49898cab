package app.webview

import android.util.Log
import com.dorsario.planeta.plugins.AndroidUniversalPlugin
import com.google.android.recaptcha.Recaptcha
import kotlinx.coroutines.CoroutineScope

/**
 * AndroidUniversalPlugin's load step once privacy terms are accepted: makes the reCAPTCHA client
 * for the site key in the plugin's Capacitor config (plugins.AndroidUniversalPlugin.recaptchaSiteKey)
 * and keeps it in plugin.recaptchaClient. On failure the client stays unset.
 */
class RecaptchaLoadCoroutine(val plugin: AndroidUniversalPlugin) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val siteKey = plugin.bridge.config.getPluginConfiguration("AndroidUniversalPlugin").getString("recaptchaSiteKey", "")
        try {
            plugin.recaptchaClient = Recaptcha.fetchTaskClient(plugin.activity.application, siteKey)
        } catch (e: Exception) {
            Log.e(plugin.TAG, "reCAPTCHA client unavailable: ${e.message}")
        }
    }
}
