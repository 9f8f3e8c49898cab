package app.ipn

import android.net.VpnService

// Adds a route (kind 0) or an address (any other kind) given as [address, prefix length] to the VPN builder and records it
class VpnRouteConfigurator(
    val builder: VpnService.Builder,
    val list: ArrayList<Any>,
    val kind: Int,
) : (Array<String>) -> Any {
    override fun invoke(data: Array<String>): Any {
        return when (kind) {
            0 -> {
                // A non-numeric prefix throws NumberFormatException; the builder is called first,
                // so a rejected entry is never recorded.
                builder.addRoute(data[0], data[1].toInt())
                list.add(Pair(data[0], data[1].toInt()))
                Unit
            }
            else -> {
                builder.addAddress(data[0], data[1].toInt())
                list.add("${data[0]}/${data[1]}")
                Unit
            }
        }
    }
}
