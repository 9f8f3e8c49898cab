package menu

/** An AppCompat menu. */
typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder
