package app.capture

import android.content.Intent

/** Firebase EnhancedIntentService end point: deliver hands a finished intent to its handler. */
class Receiver(private val handler: (Intent) -> Unit) {
    fun deliver(intent: Intent) {
        handler(intent)
    }
}
