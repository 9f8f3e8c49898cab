/*
 * Exposes push-message decryption and the device's push public key, both delegated to PushCrypto.
 * It also stores a notification content level in private shared preferences and delivers push-tap
 * messages to JavaScript. load sets a static instance and handleOnDestroy clears it, which lets
 * native code call handlePushTap. When no instance exists, the message is held in
 * pendingPushMessage until JavaScript fetches it with getPendingPushMessage.
 */
package com.dorsario.planeta.plugins

import android.content.Context
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import org.json.JSONObject
import app.push2.PushCrypto

@CapacitorPlugin(name = "PushCrypto")
class PushCryptoPlugin : Plugin() {

    companion object {
        private var instance: PushCryptoPlugin? = null
        private var pendingPushMessage: String? = null

        // Forwards a tapped push message to JS, or keeps it until JS asks for it
        @JvmStatic
        fun handlePushTap(message: String?) {
            if (message.isNullOrEmpty()) return
            // notifyPushTap returns Unit, never null, so run executes only when no instance is
            // live. The stored message then overwrites any earlier undelivered one.
            instance?.notifyPushTap(message) ?: run {
                pendingPushMessage = message
            }
        }
    }

    override fun load() {
        super.load()
        instance = this
    }

    override fun handleOnDestroy() {
        super.handleOnDestroy()
        // The static is cleared only if it still points at this object, so a newer plugin that
        // loaded before this one's destroy stays registered.
        if (instance === this) {
            instance = null
        }
    }

    private fun notifyPushTap(message: String) {
        val data = JSObject()
        data.put("message", message)
        notifyListeners("pushMessageTap", data)
    }

    @PluginMethod
    fun decryptPush(call: PluginCall) {
        try {
            val envelope = call.getObject("envelope")
            if (envelope == null) {
                call.reject("Missing envelope")
                return
            }
            // The envelope is turned into a string and parsed into an org.json JSONObject for
            // PushCrypto. Any exception, including a malformed envelope, rejects with "Decrypt
            // failed".
            val plaintext = PushCrypto.decryptPayload(JSONObject(envelope.toString()))
            val result = JSObject()
            result.put("plaintext", plaintext)
            call.resolve(result)
        } catch (e: Exception) {
            call.reject("Decrypt failed: ${e.message}", e)
        }
    }

    @PluginMethod
    fun getDevicePushPublicKey(call: PluginCall) {
        try {
            val publicKey = PushCrypto.getPublicKeyBase64()
            val result = JSObject()
            result.put("publicKey", publicKey)
            call.resolve(result)
        } catch (e: Exception) {
            call.reject("Failed to get push public key: ${e.message}", e)
        }
    }

    @PluginMethod
    fun getNotificationContentLevel(call: PluginCall) {
        val result = JSObject()
        val prefs = context.applicationContext
            .getSharedPreferences("larepass_push_crypto", Context.MODE_PRIVATE)
        // "full" is returned when no level has been saved yet.
        val level = prefs.getString("push_notification_content_level", "full") ?: "full"
        result.put("level", level)
        call.resolve(result)
    }

    @PluginMethod
    fun setNotificationContentLevel(call: PluginCall) {
        val level = call.getString("level") ?: "full"
        val prefs = context.applicationContext
            .getSharedPreferences("larepass_push_crypto", Context.MODE_PRIVATE)
        // Any value other than "generic" is stored as "full", including a missing one. For
        // example, "none" is saved as "full".
        prefs.edit().putString(
            "push_notification_content_level",
            if (level == "generic") "generic" else "full"
        ).apply()
        call.resolve()
    }

    @PluginMethod
    fun getPendingPushMessage(call: PluginCall) {
        val result = JSObject()
        val message = pendingPushMessage
        // Clearing before resolving hands each pending message out at most once. With nothing
        // pending, the call resolves with an object that has no `message` key.
        pendingPushMessage = null
        if (message != null) {
            result.put("message", message)
        }
        call.resolve(result)
    }
}
