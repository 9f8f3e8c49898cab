package k3

/** A toolbar item listener that hands items to [W]. */
class h_2(@JvmField val W: Any)
