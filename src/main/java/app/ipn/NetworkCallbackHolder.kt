package app.ipn

import android.net.Network
import app.connectivity.ConnectivityListener
import app.network.ConnectivityCallback
import java.util.concurrent.locks.ReentrantLock

/**
 * The process-wide network callback (internet-capable, non-VPN networks) and the networks it has
 * seen. Every field is read and written under [lock].
 */
object NetworkCallbackHolder {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val entries: MutableMap<Network, NetworkEntry> = LinkedHashMap()

    @JvmField
    var callback: ConnectivityCallback? = null

    @JvmField
    val listeners: MutableCollection<ConnectivityListener> = ArrayList()

    /**
     * Pushes the current DNS configuration of the tracked networks to [listener]: one line per
     * network, "dns <servers> search <domains>". Called under [lock] after a change.
     */
    @JvmStatic
    fun reportChange(why: String, listener: ConnectivityListener) {
        val config = StringBuilder()
        for (entry in entries.values) {
            val link = entry.linkProperties ?: continue
            config.append("dns")
            for (server in link.dnsServers) {
                config.append(' ').append(server.hostAddress)
            }
            config.append(" search")
            val domains = link.domains
            if (domains != null) {
                for (domain in domains.split(',')) {
                    if (domain.isNotEmpty()) config.append(' ').append(domain)
                }
            }
            config.append('\n')
        }
        android.util.Log.d("NetworkCallbackHolder", "network config changed: $why")
        listener.onConfigChanged(config.toString())
    }
}
