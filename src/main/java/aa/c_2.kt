package aa

/** A toolbar's listener for its action menu's item clicks; [W] is the toolbar. */
class c_2(@JvmField val W: Any)
