package app.ui.window

import android.net.LinkProperties

object EmptyLinkProperties {
    /** Fresh, empty link properties for a network not described yet. */
    @JvmStatic
    fun create(): LinkProperties = LinkProperties()
}
