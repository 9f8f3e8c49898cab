package app.dispatch

import o7.ResultPoster
import x1.PendingRegistry
import x1.TaskResult
import z1.Listener

/**
 * type picks the behaviour: 0 forwards to the Listener in delegate, 1 hands a TaskResult to
 * ResultPoster, and any other value drains the listeners queued under the String key in delegate.
 */
class ForwardingListener : Listener {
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
                (delegate as Listener).accept(result)
            }

            1 -> {
                // A null result becomes TaskResult(-3), so handleResult never receives null.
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
                    val list = map[queueKey] as ArrayList<*>? ?: return
                    map.remove(queueKey)
                    list
                }

                val size = listeners.size
                for (i in 0 until size) {
                    (listeners[i] as Listener).accept(resultCopy)
                }
            }
        }
    }
}
