package menu

import androidx.appcompat.view.menu.MenuBuilder

/** One menu shown by a cascading popup. */
class MenuInfo(@JvmField val menu: MenuBuilder)
