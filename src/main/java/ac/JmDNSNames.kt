package ac

import javax.jmdns.JmDNS
import javax.jmdns.ServiceListener

// The JmDNS (org.jmdns:jmdns) types under the names the app's mDNS code uses.

typealias a_2 = JmDNS

typealias e_2 = ServiceListener

typealias MdnsServiceListener = ServiceListener

/** Stops delivering events of [type] to [listener]. */
fun a_2.D(type: String, listener: ServiceListener) = removeServiceListener(type, listener)
