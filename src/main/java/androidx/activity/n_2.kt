package androidx.activity

import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * The bookkeeping of an activity-result registry: which key a request code stands for ([a]), the
 * keys launched and waiting ([d]), the callback of each key ([e]), and results that came before
 * their callback ([f], [g]).
 */
class n_2 {
    @JvmField
    val a = HashMap<Int, String>()

    @JvmField
    val d = ArrayList<String>()

    @JvmField
    val e = HashMap<String, Entry>()

    @JvmField
    val f = HashMap<String, Any?>()

    @JvmField
    val g = HashMap<String, Any?>()

    /** Receives the result of one launch. */
    fun interface Callback {
        fun b(result: Any?)
    }

    /** The callback registered for a key. */
    class Entry(@JvmField val a: Callback?)

    /**
     * Delivers the result of [requestCode] to its key's callback when that key was launched, or
     * keeps it for a later registration. False when no key has this request code.
     */
    fun a(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = a[requestCode] ?: return false
        val result = ActivityResult(resultCode, data)
        val callback = e[key]?.a
        if (callback != null && d.remove(key)) {
            callback.b(result)
        } else {
            g.remove(key)
            f[key] = result
        }
        return true
    }
}
