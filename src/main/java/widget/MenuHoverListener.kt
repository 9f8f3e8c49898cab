package widget

import android.view.MenuItem
import menu.MenuItemModel
import menu.MenuModel

/** Told when the pointer enters or leaves a menu item. */
interface MenuHoverListener {
    fun onItemHoverEnter(key: MenuModel, value: MenuItemModel)

    fun onItemHoverExit(key: MenuModel, value: MenuItem)
}
