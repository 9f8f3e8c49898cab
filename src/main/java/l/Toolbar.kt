package l

import android.view.MenuItem
import androidx.fragment.app.MenuProviderEntry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The menu side of a toolbar: [E0] holds the menu providers, [G0] hears item clicks, [M0] the
 * menu's mode changes, and [V] is the menu view whose presenter shows the overflow.
 */
open class Toolbar {
    @JvmField
    val E0 = MenuHost()

    @JvmField
    var G0: Any? = null

    @JvmField
    var M0: j? = null

    @JvmField
    val V = MenuView()

    /** The menu providers added to the toolbar, asked in order. */
    class MenuHost {
        @JvmField
        val b = CopyOnWriteArrayList<Any>()

        @JvmField
        var menu = l_2()

        /** True when a provider handled [item]. */
        fun a(item: MenuItem): Boolean {
            for (provider in b) {
                if ((provider as MenuProviderEntry).callback.l(menu, item)) return true
            }
            return false
        }
    }

    class MenuView {
        @JvmField
        var r0: Presenter? = null
    }

    interface Presenter {
        /** Whether the overflow menu is showing. */
        fun f(): Boolean
    }
}
