package app.services

import com.dorsario.planeta.mdns.DNSServicePlugin

/**
 * Resolves one pending JmDNS service name of DNSServicePlugin again (BatchTask kind 0): two
 * attempts of 2000 ms, for the configured service type, in discovery session [sessionId].
 */
class RetryResolveRunnable(
    val plugin: DNSServicePlugin,
    val serviceName: String,
    val sessionId: Int,
    val kind: Int
) : Runnable {
    override fun run() {
        val type = plugin.config.getString("DNSServiceType") ?: return
        plugin.resolveServiceWithRetry(type, serviceName, 2, 2000, sessionId)
    }
}
