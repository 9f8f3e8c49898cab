package h

import android.view.Window

/** The window callback that selected menu items are reported to. */
class WindowCallbackHolder(@JvmField val callback: Window.Callback)
