package bc

import javax.jmdns.impl.JmDNSImpl
import javax.jmdns.impl.ServiceInfoImpl

/**
 * Starts resolving the service [name] of [type] and returns its info at once, without waiting:
 * the info fills in from the cache and from the answers, and is notified (notifyAll) as they come.
 */
fun JmDNSImpl.resolveServiceInfo(type: String, name: String, subtype: String, persistent: Boolean): ServiceInfoImpl {
    val info = ServiceInfoImpl(type, name, subtype, 0, 0, 0, persistent, null as ByteArray?)
    startServiceInfoResolver(info)
    return info
}
