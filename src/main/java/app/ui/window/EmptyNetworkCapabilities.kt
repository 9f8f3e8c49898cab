package app.ui.window

import android.net.NetworkCapabilities

object EmptyNetworkCapabilities {
    /** Fresh, empty capabilities for a network not described yet. */
    @JvmStatic
    fun create(): NetworkCapabilities = NetworkCapabilities()
}
