package androidx.fragment.app

import l.MenuCallback

/** A menu provider; [a] hears its menu. */
class b1_2(@JvmField val a: MenuCallback)
