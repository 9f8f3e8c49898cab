package app.ui.window

import android.view.Window

object SystemBarsCompat {
    /** API 35+: lets the decor fit the system windows (true) or draw behind them (false). */
    fun setDecorFitsSystemWindowsApi35(window: Window, fits: Boolean) {
        window.setDecorFitsSystemWindows(fits)
    }

    /** API 30 to 34: as [setDecorFitsSystemWindowsApi35]. */
    fun setDecorFitsSystemWindowsApi30(window: Window, fits: Boolean) {
        window.setDecorFitsSystemWindows(fits)
    }
}
