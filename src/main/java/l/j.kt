package l

import android.view.MenuItem

/** Hears a menu's item selections ([l], true when handled) and mode changes ([t]). */
interface j {
    fun l(menu: l_2, item: MenuItem): Boolean

    fun t(menu: l_2)
}
