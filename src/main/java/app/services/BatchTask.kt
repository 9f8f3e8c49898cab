/*
 * Runnable with two jobs chosen by kind. Kind 0 retries resolution of the jmDNS services still
 * pending for the current discovery session, and kind 1 notifies a copied list of EmojiCompat init
 * callbacks of a load state. A kind 0 task posts itself again on the plugin's main handler every
 * 10 seconds while jmDNS is set. One posted instance therefore keeps the loop going until its
 * discovery id stops being current or jmDNS becomes null.
 */
package app.services

import androidx.emoji2.text.EmojiCompat
import androidx.core.util.Preconditions
import com.dorsario.planeta.mdns.DNSServicePlugin

class BatchTask : Runnable {
    val kind: Int
    val target: Any
    val arg: Int

    constructor(target: Any, arg: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg = arg
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val plugin = this.target as DNSServicePlugin
                val discoveryId = this.arg
                // A discovery id that is no longer current ends the loop here without posting
                // again, so the task of a stopped session dies out.
                if (!plugin.isCurrentDiscovery(discoveryId)) return

                // Retry resolving pending services while jmDNS is running
                val pendingKeys = plugin.pendingServices.keys.toList()
                // The keys are copied first so that the removals below do not change the
                // collection being iterated.
                if (!pendingKeys.isEmpty() && plugin.jmDNS != null) {
                    pendingKeys.size
                    pendingKeys.toString()
                    for (serviceName in pendingKeys) {
                        // A name already in resultMap has resolved, so it is dropped from
                        // pendingServices instead of retried.
                        if (plugin.resultMap.containsKey(serviceName)) {
                            plugin.pendingServices.remove(serviceName)
                            continue
                        }
                        val exec = plugin.jmDNSExecutor
                        if (exec != null) {
                            // Each retry runs on the jmDNS executor with 1 as its last argument.
                            // If the executor is null, the name stays pending for the next
                            // 10-second pass.
                            exec.execute(RetryResolveRunnable(plugin, serviceName, discoveryId, 1))
                        }
                    }
                }
                if (plugin.jmDNS != null) {
                    // Posting this same instance again keeps the 10000 ms cycle going. With jmDNS
                    // null the cycle stops.
                    plugin.mainHandler.postDelayed(this, 10000L)
                }
            }
            1 -> {
                val callbacks = this.target as ArrayList<*>
                val count = callbacks.size
                val type = this.arg
                var i = 0
                if (type != EmojiCompat.LOAD_STATE_SUCCEEDED) {
                    while (i < count) {
                        (callbacks.get(i) as EmojiCompat.InitCallback).javaClass
                        i++
                    }
                } else {
                    // Only LOAD_STATE_SUCCEEDED leads to onInitialized, called on each callback in
                    // list order.
                    while (i < count) {
                        (callbacks.get(i) as EmojiCompat.InitCallback).onInitialized()
                        i++
                    }
                }
            }
        }
    }

    /**
     * Always builds a kind 1 task. The callbacks are copied into a new ArrayList, so later changes
     * to the caller's list do not affect which callbacks run.
     */
    constructor(callbacks: List<*>, loadState: Int, throwable: Throwable?) {
        this.kind = 1
        Preconditions.checkNotNull(callbacks, "initCallbacks cannot be null")
        this.target = ArrayList(callbacks)
        this.arg = loadState
    }
}
