package app.ipn

import kotlinx.serialization.Serializable

/**
 * One network interface as the IPN SDK reads it (name through addrs). The serialization plugin
 * generates its serializer (InterfaceJsonCompanion hands it on); addrs uses AddrJson's.
 */
@Serializable
data class InterfaceJson(
    val name: String,
    val index: Int,
    val mtu: Int,
    val up: Boolean,
    val broadcast: Boolean,
    val loopback: Boolean,
    val pointToPoint: Boolean,
    val multicast: Boolean,
    val addrs: ArrayList<AddrJson>
)
