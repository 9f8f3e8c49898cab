package app.ipn

import android.net.LinkProperties
import android.net.NetworkCapabilities

/** What NetworkCallbackHolder knows about one network: its capabilities and link properties. */
class NetworkEntry {
    @JvmField
    var capabilities: NetworkCapabilities? = null

    @JvmField
    var linkProperties: LinkProperties? = null
}
