package l

/**
 * The menu callbacks of an action menu view: [onMenuItemClickListener] hears item clicks,
 * [menuBuilderCallback] the menu's mode changes.
 */
open class ActionMenuView {
    @JvmField
    var onMenuItemClickListener: Any? = null

    @JvmField
    var menuBuilderCallback: MenuCallback? = null
}
