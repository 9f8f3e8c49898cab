package viewcompat

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import app.push.TaggedAdapter
import menu.CascadingPopup
import menu.MenuInfo

/**
 * Runs after hovering an item: closes the menu shown after the hovered one (at once), then opens the
 * item's submenu when it has one and is enabled.
 */
class HoverRunnable(
    private val listener: TaggedAdapter,
    private val nextInfo: MenuInfo?,
    private val item: MenuItem,
    private val menu: MenuBuilder
) : Runnable {
    override fun run() {
        if (nextInfo != null) {
            val popup = listener.target as CascadingPopup
            popup.shouldCloseImmediately = true
            nextInfo.menu.close(false)
            popup.shouldCloseImmediately = false
        }
        if (item.isEnabled && item.hasSubMenu()) {
            menu.performItemAction(item, MenuBuilder.FLAG_PERFORM_NO_CLOSE)
        }
    }
}
