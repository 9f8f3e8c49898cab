/*
 * Handles jmDNS service events for one discovery session. serviceAdded records the name as pending
 * with a timestamp and hands resolution to the jmDNS executor through a DispatchTask of kind 1,
 * which calls resolveServiceWithRetry. serviceResolved picks one address, clears the pending entry
 * and posts a ResultPostTask to the main handler. serviceRemoved clears the tracking and posts a
 * ServiceRemovedRunnable. Each handler drops events whose discovery id is no longer current.
 */
package app.services

import app.delegate.ServiceRemovedRunnable
import com.dorsario.planeta.mdns.DNSServicePlugin
import java.net.Inet6Address
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener
import kotlin.jvm.internal.Ref

@Suppress("unused")
class ServiceEventListener(
    val plugin: DNSServicePlugin,
    val discoveryId: Int
) : ServiceListener {

    override fun serviceResolved(event: ServiceEvent) {
        // GUARD: discard event from stale discovery session
        if (!plugin.isCurrentDiscovery(discoveryId)) return
        val info = event.info
        val name = info.name
        val ipv4Addresses = info.inet4Addresses
        val ipv6Addresses = info.inet6Addresses
        val port = info.port

        // Collect address lists
        var ipv4List: MutableList<String>? = null
        var ipv6List: MutableList<String>? = null

        if (ipv4Addresses != null) {
            ipv4List = ArrayList(ipv4Addresses.size)
            for (addr in ipv4Addresses) {
                ipv4List.add(addr.getHostAddress())
            }
        }

        if (ipv6Addresses != null) {
            ipv6List = ArrayList(ipv6Addresses.size)
            for (addr in ipv6Addresses) {
                ipv6List.add(addr.getHostAddress())
            }
        }

        // Extract host address from either IPv4 or IPv6
        val address: String?
        val addressSummary = ipv4List.toString()
        val ipv6Summary = ipv6List.toString()
        val addrRef = Ref.ObjectRef<String?>()

        // IPv4 wins: the first IPv4 address is used whenever any exists, and IPv6 is consulted
        // only when there is none.
        if (ipv4Addresses != null && ipv4Addresses.size != 0) {
            addrRef.element = ipv4Addresses.get(0).getHostAddress()
        } else if (ipv6Addresses != null && ipv6Addresses.size != 0) {
            // Prefer the first address that is not link-local
            var preferred: Inet6Address? = null
            // Addresses whose text starts with fe80 (any case) are skipped; for example, fe80::1
            // is passed over for 2001:db8::5. If every IPv6 address starts with fe80, no address
            // is chosen.
            for (addr in ipv6Addresses) {
                // A null host address becomes empty text, which does not start with fe80 and is
                // therefore chosen.
                val text = addr.getHostAddress() ?: ""
                if (!text.startsWith("fe80", ignoreCase = true)) {
                    preferred = addr
                    break
                }
            }
            if (preferred != null) {
                addrRef.element = preferred.getHostAddress()
            }
        }

        address = addrRef.element
        // Without an address the name stays in pendingServices, so the kind 0 BatchTask loop can
        // still retry it.
        if (address != null) {
            val entryTimestamp = System.currentTimeMillis()
            address.toString()
            plugin.pendingServices.remove(name)
            val existing = plugin.resultMap.get(name)
            // An entry with the same host and port is not written again.
            val unchanged = existing != null && existing.host == address && existing.port == port
            if (!unchanged) {
                val mainHandler = plugin.mainHandler
                // The Ref itself is passed, and ResultPostTask reads its element later on the main
                // thread. The timestamp is taken here, at resolve time.
                mainHandler.post(ResultPostTask(plugin, name, addrRef, port, entryTimestamp))
            }
        }
    }

    override fun serviceAdded(event: ServiceEvent) {
        val name = event.name
        // GUARD: discard event from stale discovery session
        if (!plugin.isCurrentDiscovery(discoveryId)) return
        plugin.discoveredNames.add(name)
        // The timestamp marks when the name became pending; the entry is removed once an address
        // is resolved or the service is removed.
        plugin.pendingServices.put(name, System.currentTimeMillis())
        val exec = plugin.jmDNSExecutor
        // With no executor, the name stays pending and no resolve is started here.
        if (exec == null) {
            return
        } else {
            exec.execute(DispatchTask(plugin, event, discoveryId, 1))
        }
    }

    override fun serviceRemoved(event: ServiceEvent) {
        val name = event.name
        // GUARD: discard event from stale discovery session
        if (!plugin.isCurrentDiscovery(discoveryId)) return
        // Remove from discovered names and pending tracking - service is gone
        plugin.discoveredNames.remove(name)
        plugin.pendingServices.remove(name)
        val mainHandler = plugin.mainHandler
        mainHandler.post(ServiceRemovedRunnable(6, plugin, event))
    }
}
