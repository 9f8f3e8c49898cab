/*
 * accept is the only entry point and delegate is read afresh on each call. The no-argument
 * constructor gives type 0 with no delegate, so delegate must be assigned before accept or it
 * throws. A type is fixed at construction, while delegate stays writable.
 */
package app.dispatch

import androidx.core.util.Consumer
import o7.ResultPoster
import x1.PendingRegistry
import x1.TaskResult

/**
 * type picks the behaviour: 0 forwards to the Consumer in delegate, 1 hands a TaskResult to
 * ResultPoster, and any other value drains the listeners queued under the String key in delegate.
 */
class ForwardingListener : Consumer<Any?> {
    @JvmField
    val type: Int

    @JvmField
    var delegate: Any? = null

    constructor() {
        this.type = 0
    }

    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    override fun accept(result: Any?) {
        when (type) {
            0 -> {
                if (delegate == null) {
                    throw NullPointerException("Listener is not set.")
                }
                (delegate as Consumer<Any?>).accept(result)
            }

            1 -> {
                // ResultPoster never receives null: a missing result is replaced by a TaskResult
                // built with -3.
                val resultCopy = (result as TaskResult?) ?: run {
                    TaskResult(-3)
                }
                (delegate as ResultPoster).handleResult(resultCopy)
            }

            else -> {
                val resultCopy = result as TaskResult?
                val queueKey = delegate as String?
                val listeners = synchronized(PendingRegistry.lock) {
                    val map = PendingRegistry.pending
                    // When no list is queued under the key, accept returns without calling anyone.
                    val list = map[queueKey] as ArrayList<*>? ?: return
                    map.remove(queueKey)
                    list
                }

                val size = listeners.size
                for (i in 0 until size) {
                    (listeners[i] as Consumer<Any?>).accept(resultCopy)
                }
            }
        }
    }
}
