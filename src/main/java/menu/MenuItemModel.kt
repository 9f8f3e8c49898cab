package menu

/** A menu item. */
typealias MenuItemModel = android.view.MenuItem
