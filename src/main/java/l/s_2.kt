package l

/** A framework MenuItem wrapping a support menu item. */
typealias s_2 = androidx.appcompat.view.menu.MenuItemWrapperICS
