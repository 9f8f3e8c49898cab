package app.webview

import com.dorsario.planeta.plugins.AndroidUniversalPlugin
import com.getcapacitor.JSObject
import com.google.android.recaptcha.RecaptchaAction
import kotlinx.coroutines.CoroutineScope

/**
 * getRecaptchaToken's work: asks the reCAPTCHA client for a token and settles the saved call
 * (plugin.recaptchaScopeCallID) with `{token}` or the failure's message, then releases it.
 */
class RecaptchaCoroutine(val plugin: AndroidUniversalPlugin) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = plugin.recaptchaClient.executeTask(RecaptchaAction.LOGIN)
        val call = plugin.bridge.getSavedCall(plugin.recaptchaScopeCallID) ?: return
        result.onSuccess { token -> call.resolve(JSObject().put("token", token)) }
            .onFailure { e -> call.reject(e.message) }
        plugin.bridge.releaseCall(call)
    }
}
