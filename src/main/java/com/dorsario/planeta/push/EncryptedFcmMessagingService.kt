/*
 * Turns each incoming FCM message into an optional local notification. A JSON string under the
 * "message" data key that declares "encrypted" with an "envelope" is decrypted through PushCrypto,
 * and the stored content level decides whether the decrypted title and body are shown or a fixed
 * title and localized fallback body replace them; any failure also yields that fallback. The
 * original message is always forwarded to the Capacitor plugin, and a notification is posted only
 * for data-only messages while the app is in the background. onNewToken forwards refreshed tokens
 * to the same plugin.
 */
package com.dorsario.planeta.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import appstate.AppState
import com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dorsario.planeta.MainActivity
import com.dorsario.termipass.R
import db.PushException
import org.json.JSONObject
import app.push2.PushCrypto

class EncryptedFcmMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        // Try to decrypt the encrypted push message
        var decryptedNotification: String? = null
        // Null when the data map has no "message" key; an empty string is treated the same as null
        // by the check below.
        var encPayload: String? = message.data["message"]
        // Title and body start from the FCM notification block and are kept unless the encrypted
        // path below replaces them.
        var title: String? = message.notification?.title
        var messageBody: String? = message.notification?.body
        var fallbackBody = getString(R.string.push_fallback_body)
        // Once the payload declares encryption, this blocks the raw ciphertext from ever becoming
        // the intent payload, even when decryption fails.
        var isEncrypted = false

        if (encPayload != null && encPayload.isNotEmpty()) {
            try {
                val data = JSONObject(encPayload)
                // Payloads without "encrypted": true plus an "envelope" skip decryption and are
                // later passed through unchanged as plaintext.
                if (data.optBoolean("encrypted", false) && data.has("envelope")) {
                    isEncrypted = true
                    val envelope = data.getJSONObject("envelope")
                    try {
                        // Decrypt the envelope
                        decryptedNotification = PushCrypto.decryptPayload(envelope)
                        // Any level other than "generic" shows the decrypted text; a missing or
                        // empty title or body falls back to the defaults.
                        val contentLevel = PushCrypto.getPushContentLevel(applicationContext)
                        if (contentLevel != "generic") {
                            // If the decrypted text is not valid JSON, this throws into the
                            // generic catch, yet decryptedNotification is already set and is still
                            // used as the payload.
                            val decryptedJson = JSONObject(decryptedNotification)
                            val notification = decryptedJson.optJSONObject("notification")
                            title = notification?.optString("title")?.takeIf { it.isNotEmpty() } ?: "LarePass"
                            messageBody = notification?.optString("body")?.takeIf { it.isNotEmpty() } ?: fallbackBody
                        } else {
                            title = "LarePass"
                            messageBody = fallbackBody
                        }
                    } catch (e: PushException) {
                        Log.w("EncryptedFcmService", "kid mismatch, using fallback notification")
                        title = "LarePass"
                        messageBody = fallbackBody
                    } catch (e: Exception) {
                        Log.w("EncryptedFcmService", "decrypt failed, using fallback notification", e)
                        title = "LarePass"
                        messageBody = fallbackBody
                    }
                }
            } catch (e: Exception) {
                Log.e("EncryptedFcmService", "Failed to decrypt push", e)
            }
        }

        // The plugin receives the untouched message before any local display, whatever the
        // decryption outcome or foreground state.
        PushNotificationsPlugin.sendRemoteMessage(message)
        var payload = decryptedNotification
        // Example: a plaintext data message {"a":1} is passed as is, while an encrypted one that
        // failed to decrypt leaves payload null.
        if (payload == null && encPayload != null && !isEncrypted) {
            payload = encPayload
        }

        // only display notification when the app is not in the foreground
        if (!AppState.IN_FOREGROUND) {
            // Messages carrying a notification block are skipped here; a data-only message with no
            // title at all shows nothing.
            if (message.notification == null && title != null && title.isNotEmpty()) {
                showNotification(title, messageBody ?: "", payload)
            } else if (message.notification == null && decryptedNotification != null) {
                val finalTitle = title?.takeIf { it.isNotEmpty() } ?: "LarePass"
                val finalBody = messageBody?.takeIf { it.isNotEmpty() } ?: fallbackBody
                showNotification(finalTitle, finalBody, decryptedNotification)
            }
        }
    }
    /**
     * Refreshed registration tokens go straight to the plugin.
     */
    override fun onNewToken(token: String) { PushNotificationsPlugin.onNewToken(token) }

    fun showNotification(title: String?, body: String?, payload: String?) {
        // The channel is registered on every call; Android keeps one channel per id, so repeated
        // calls do not add duplicates.
        val channelId = "larepass_encrypted_push"
        val channel = NotificationChannel(channelId, "LarePass Notifications", NotificationManager.IMPORTANCE_HIGH)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (payload != null && payload.isNotEmpty()) putExtra("push_message", payload)
        }
        // The request code is derived from the current time so each notification usually gets its
        // own PendingIntent, instead of FLAG_UPDATE_CURRENT rewriting an earlier one's extras.
        val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
        // A time-based id keeps new notifications from replacing older ones; two posted in the
        // same millisecond would share an id.
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }
}
