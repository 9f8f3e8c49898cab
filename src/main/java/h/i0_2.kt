package h

import android.view.Window

/** The window callback [b] that selected menu items are reported to. */
class i0_2(@JvmField val b: Window.Callback)
