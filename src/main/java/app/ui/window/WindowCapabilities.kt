package app.ui.window

import android.net.NetworkCapabilities

object WindowCapabilities {
    /** Fresh, empty capabilities for a network not described yet. */
    @JvmStatic
    fun current(): NetworkCapabilities = NetworkCapabilities()
}
