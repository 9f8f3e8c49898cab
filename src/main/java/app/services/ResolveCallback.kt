package app.services

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import com.dorsario.planeta.mdns.DNSServicePlugin

/**
 * One instance serves a whole chain of resolves. After each result it resolves the next queued
 * service with itself, and it clears resolveListenerBusy only when the queue is empty.
 */
class ResolveCallback(
    val plugin: DNSServicePlugin,
    val discoveryId: Int,
) : NsdManager.ResolveListener {

    override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
        // GUARD: discard callback if this discovery session was stopped
        if (!plugin.isCurrentDiscovery(discoveryId)) return

        val errorMsg = when (errorCode) {
            NsdManager.FAILURE_INTERNAL_ERROR -> "FAILURE_INTERNAL_ERROR(0) - system internal error"
            NsdManager.FAILURE_ALREADY_ACTIVE -> "FAILURE_ALREADY_ACTIVE(3) - resolve already active (concurrent call)"
            else -> "Unknown error code($errorCode)"
        }

        Log.e("NsdManager",
            "Resolve failed | serviceName=${serviceInfo?.serviceName} | errorCode=$errorCode | errorMsg=$errorMsg | thread=${Thread.currentThread().name}")

        plugin.postList()

        // DON'T reset busy flag yet - we're about to retry with same listener instance
        val next = plugin.pendingNsdServices.poll() as NsdServiceInfo?
        next?.serviceName
        plugin.pendingNsdServices.size

        if (next != null) {
            next.serviceName
            // Retry with the SAME listener instance (this)
            Thread.currentThread().name
            plugin.nsdManager.resolveService(next, this)
            // Keep busy=true, don't reset the flag
        } else {
            // No more services to resolve, now reset the flag
            plugin.resolveListenerBusy.set(false)
        }
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
        // GUARD: discard callback if this discovery session was stopped
        if (!plugin.isCurrentDiscovery(discoveryId)) return

        val currentThread = Thread.currentThread()
        val threadName = currentThread.name
        val serviceInfoStr = serviceInfo.toString()

        val serviceName = serviceInfo?.serviceName
        // Kotlin's toString on a null value gives the text "null", so a missing host or
        // serviceInfo yields that string.
        var host = serviceInfo?.host.toString()

        // Remove leading '/' from host address if present
        if (host.startsWith("/")) {
            host = host.substring(1)
        }

        val port = serviceInfo?.port
        val timestamp = System.currentTimeMillis()

        // Without a name and a port nothing is stored, but the list is still posted and the queue
        // still advances.
        if (serviceName != null && port != null) {
            val uniqueInfo = DiscoveredService(timestamp, serviceName, host, port)
            // Entries are keyed by service name, so a later resolve of the same name replaces the
            // entry.
            plugin.resultMap.put(serviceName, uniqueInfo)
        }

        val threadBeforePost = Thread.currentThread().name
        plugin.postList(0L)

        val next = plugin.pendingNsdServices.poll() as NsdServiceInfo?
        next?.serviceName
        plugin.pendingNsdServices.size

        if (next != null) {
            next.serviceName
            val threadBeforeResolve = Thread.currentThread().name
            plugin.nsdManager.resolveService(next, this)
        } else {
            plugin.resolveListenerBusy.set(false)
        }
    }
}
