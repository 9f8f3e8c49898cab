package l

import android.view.MenuItem

/** Hears a menu's item selections (true when handled) and mode changes. */
interface MenuCallback {
    fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean

    fun onMenuModeChange(menu: MenuBuilder)
}
