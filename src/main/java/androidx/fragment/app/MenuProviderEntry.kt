package androidx.fragment.app

import l.j

/** A menu provider; [callback] hears its menu. */
class MenuProviderEntry(@JvmField val callback: j)
