package menu

import android.os.Handler

/**
 * A cascading menu popup: hoverHandler runs the delayed submenu hover actions, showingMenus lists
 * the menus shown, outermost first; while shouldCloseImmediately is set menus close without
 * animation.
 */
interface CascadingPopup {
    val hoverHandler: Handler
    val showingMenus: List<MenuInfo>
    var shouldCloseImmediately: Boolean
}
