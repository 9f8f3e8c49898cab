/*
 * Main-thread Runnable that stores one resolved service in resultMap, then calls postList(500L).
 * The address is read from the shared Ref when run() executes.
 */
package app.services

import com.dorsario.planeta.mdns.DNSServicePlugin
import kotlin.jvm.internal.Ref

class ResultPostTask(
    plugin: DNSServicePlugin,
    val serviceName: String?,
    val address: Ref.ObjectRef<String?>,
    val port: Int,
    entryTimestamp: Long
) : Runnable {
    val plugin: DNSServicePlugin = plugin
    val timestamp: Long
    override fun run() {
        plugin.resultMap.put(this.serviceName!!, DiscoveredService(this.timestamp, this.serviceName, address.element!!, this.port))
        plugin.resultMap.size
        plugin.postList(500L)
    }

    init {
        this.timestamp = entryTimestamp
    }
}
