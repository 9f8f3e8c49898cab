package aa

/** A toolbar's listener for its action menu's item clicks; [toolbar] is the toolbar. */
class ToolbarMenuItemListener(@JvmField val toolbar: Any)
