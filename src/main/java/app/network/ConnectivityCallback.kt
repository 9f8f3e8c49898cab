/*
 * Reacts to Android network callbacks in one of two ways, chosen by kind. With kind 1, each of the
 * four events just passes target to MediaCaptureHelper.notifyNetworkAvailability. Otherwise the
 * callbacks keep NetworkCallbackHolder.entries, a per-network record of capabilities and link
 * properties, under the holder's lock. onAvailable adds a placeholder entry (kind 2 only), and
 * capability and link-property changes fill it in. onLost removes it. Link-property changes and
 * losses report the event name to target as a ConnectivityListener.
 */
package app.network

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import app.capture.MediaCaptureHelper
import app.connectivity.ConnectivityListener
import app.ipn.NetworkCallbackHolder
import app.ipn.NetworkEntry
import app.ui.window.EmptyNetworkCapabilities
import app.ui.window.EmptyLinkProperties

/** Network callback whose reaction is chosen by [kind]; [target] is the object it reports to. */
class ConnectivityCallback(
    val target: Any,
    val kind: Int
) : ConnectivityManager.NetworkCallback() {

    /**
     * Each branch calls super before acting; any kind other than 1 or 2 does nothing else here.
     */
    override fun onAvailable(network: Network) {
        when (kind) {
            1 -> {
                super.onAvailable(network)
                MediaCaptureHelper.notifyNetworkAvailability(target as MediaCaptureHelper)
            }
            2 -> {
                super.onAvailable(network)
                val _networkId = network.toString()
                // The entry is built and stored while holding the holder's lock, which the finally
                // block releases even if creation throws.
                val lock = NetworkCallbackHolder.lock
                lock.lock()
                try {
                    val entries = NetworkCallbackHolder.entries
                    // Entries start from EmptyNetworkCapabilities and EmptyLinkProperties, and the
                    // later change callbacks overwrite these values for this network.
                    val capabilities = EmptyNetworkCapabilities.create()
                    val linkProperties = EmptyLinkProperties.create()
                    val entry = NetworkEntry()
                    entry.capabilities = capabilities
                    entry.linkProperties = linkProperties
                    // A second onAvailable for the same network replaces its entry, discarding
                    // capabilities and link properties already recorded.
                    entries.put(network, entry)
                } finally {
                    lock.unlock()
                }
            }
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        when (kind) {
            1 -> {
                super.onCapabilitiesChanged(network, networkCapabilities)
                MediaCaptureHelper.notifyNetworkAvailability(target as MediaCaptureHelper)
            }
            else -> {
                // Every kind other than 1 takes this path, not only kind 2.
                super.onCapabilitiesChanged(network, networkCapabilities)
                val lock = NetworkCallbackHolder.lock
                lock.lock()
                try {
                    val entry = NetworkCallbackHolder.entries[network]
                    // With no entry, for example when onAvailable never ran with kind 2 or the
                    // network was lost, the change is dropped.
                    if (entry != null) {
                        entry.capabilities = networkCapabilities
                    }
                } finally {
                    lock.unlock()
                }
            }
        }
    }

    override fun onLinkPropertiesChanged(
        network: Network,
        linkProperties: LinkProperties
    ) {
        when (kind) {
            1 -> {
                super.onLinkPropertiesChanged(network, linkProperties)
                MediaCaptureHelper.notifyNetworkAvailability(target as MediaCaptureHelper)
            }
            2 -> {
                super.onLinkPropertiesChanged(network, linkProperties)
                val lock = NetworkCallbackHolder.lock
                // The cast happens before locking, so a target that is not a ConnectivityListener
                // throws without taking the lock.
                val listener = target as ConnectivityListener
                lock.lock()
                try {
                    // With no entry the assignment is skipped, but the change is still reported.
                    NetworkCallbackHolder.entries[network]?.linkProperties = linkProperties
                    NetworkCallbackHolder.reportChange("onLinkPropertiesChanged", listener)
                } finally {
                    lock.unlock()
                }
            }
            else -> super.onLinkPropertiesChanged(network, linkProperties)
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            1 -> {
                super.onLost(network)
                MediaCaptureHelper.notifyNetworkAvailability(target as MediaCaptureHelper)
            }
            else -> {
                // Unlike onAvailable, this branch also runs for kinds other than 1 and 2, and then
                // target must be a ConnectivityListener.
                super.onLost(network)
                val _networkId = network.toString()
                val lock = NetworkCallbackHolder.lock
                val listener = target as ConnectivityListener
                lock.lock()
                try {
                    // Removal happens before reportChange, under the same lock.
                    NetworkCallbackHolder.entries.remove(network)
                    NetworkCallbackHolder.reportChange("onLost", listener)
                } finally {
                    lock.unlock()
                }
            }
        }
    }
}
