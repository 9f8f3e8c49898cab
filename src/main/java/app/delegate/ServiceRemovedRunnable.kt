package app.delegate

import com.dorsario.planeta.mdns.DNSServicePlugin
import javax.jmdns.ServiceEvent

/**
 * Posted to the main thread when JmDNS reports a service gone (ServiceEventListener): drops its
 * result and posts the list again, so JS sees the removal.
 */
class ServiceRemovedRunnable(
    val kind: Int,
    val plugin: DNSServicePlugin,
    val event: ServiceEvent
) : Runnable {
    override fun run() {
        plugin.resultMap.remove(event.name)
        plugin.postList()
    }
}
