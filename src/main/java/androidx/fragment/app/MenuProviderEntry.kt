package androidx.fragment.app

import l.MenuCallback

/** A menu provider; [callback] hears its menu. */
class MenuProviderEntry(@JvmField val callback: MenuCallback)
