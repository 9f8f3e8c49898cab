package androidx.fragment.app

import l.j

/** A menu provider; [a] hears its menu. */
class b1_2(@JvmField val a: j)
