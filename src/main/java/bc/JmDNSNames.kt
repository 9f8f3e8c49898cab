package bc

import java.net.Inet4Address
import java.net.Inet6Address
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceInfo
import javax.jmdns.ServiceListener
import javax.jmdns.impl.JmDNSImpl
import javax.jmdns.impl.ServiceInfoImpl

// The JmDNS (org.jmdns:jmdns) types and members under the names the app's mDNS code uses.

typealias n0_2 = JmDNSImpl

typealias u0_2 = ServiceInfoImpl

typealias s0_2 = ServiceEvent

typealias MdnsServiceInfo = ServiceInfo

/**
 * Starts resolving the service [name] of [type] and returns its info at once, without waiting:
 * the info fills in from the cache and from the answers, and is notified (notifyAll) as they come.
 */
fun n0_2.d0(type: String, name: String, subtype: String, persistent: Boolean): u0_2 {
    val info = ServiceInfoImpl(type, name, subtype, 0, 0, 0, persistent, null as ByteArray?)
    startServiceInfoResolver(info)
    return info
}

/** Delivers the events of [type] to [listener] (asynchronously, as the public API does). */
fun n0_2.G(type: String, listener: ServiceListener, synchronous: Boolean) = addServiceListener(type, listener)

/** Whether the info has its addresses and port. */
fun u0_2.i(): Boolean = hasData()

fun ServiceInfo.a(): Array<Inet4Address> = inet4Addresses

fun ServiceInfo.b(): Array<Inet6Address> = inet6Addresses

fun ServiceInfo.d(): String = name

val ServiceInfo.b0: Int
    get() = port

/** The event's service type. */
val ServiceEvent.V: String
    get() = type

/** The event's service name. */
val ServiceEvent.W: String
    get() = name

/** The event's service info. */
val ServiceEvent.X: ServiceInfo
    get() = info
