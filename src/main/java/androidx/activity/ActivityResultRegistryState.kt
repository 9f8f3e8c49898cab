package androidx.activity

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * The bookkeeping of an activity-result registry: which key a request code stands for
 * ([rcToKey]), the keys launched and waiting ([launchedKeys]), the callback of each key
 * ([keyToCallback]), and results that came before their callback ([parsedPendingResults],
 * [pendingResults]).
 */
class ActivityResultRegistryState {
    @JvmField
    val rcToKey = HashMap<Int, String>()

    @JvmField
    val launchedKeys = ArrayList<String>()

    @JvmField
    val keyToCallback = HashMap<String, CallbackEntry>()

    @JvmField
    val parsedPendingResults = HashMap<String, Any?>()

    @JvmField
    val pendingResults = HashMap<String, Any?>()

    /** The callback registered for a key. */
    class CallbackEntry(@JvmField val callback: ActivityResultCallback<Any?>?)

    /**
     * Delivers the result of [requestCode] to its key's callback when that key was launched, or
     * keeps it for a later registration. False when no key has this request code.
     */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = rcToKey[requestCode] ?: return false
        val result = ActivityResult(resultCode, data)
        val callback = keyToCallback[key]?.callback
        if (callback != null && launchedKeys.remove(key)) {
            callback.onActivityResult(result)
        } else {
            pendingResults.remove(key)
            parsedPendingResults[key] = result
        }
        return true
    }
}
