package k3

/** A toolbar item listener that hands items to [target]. */
class MenuItemClickForwarder(@JvmField val target: Any)
