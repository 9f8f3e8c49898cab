package l

/**
 * The menu callbacks of an action menu view: [y0] hears item clicks, [t0] the menu's mode
 * changes.
 */
open class ActionMenuView {
    @JvmField
    var y0: Any? = null

    @JvmField
    var t0: j? = null
}
