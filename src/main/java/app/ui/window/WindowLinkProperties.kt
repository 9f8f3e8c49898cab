package app.ui.window

import android.net.LinkProperties

object WindowLinkProperties {
    /** Fresh, empty link properties for a network not described yet. */
    @JvmStatic
    fun current(): LinkProperties = LinkProperties()
}
