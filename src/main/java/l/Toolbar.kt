package l

import android.view.MenuItem
import androidx.fragment.app.MenuProviderEntry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The menu side of a toolbar: [menuHostHelper] holds the menu providers, [onMenuItemClickListener]
 * hears item clicks, [menuBuilderCallback] the menu's mode changes, and [menuView] is the menu view
 * whose presenter shows the overflow.
 */
open class Toolbar {
    @JvmField
    val menuHostHelper = MenuHost()

    @JvmField
    var onMenuItemClickListener: Any? = null

    @JvmField
    var menuBuilderCallback: MenuCallback? = null

    @JvmField
    val menuView = MenuView()

    /** The menu providers added to the toolbar, asked in order. */
    class MenuHost {
        @JvmField
        val menuProviders = CopyOnWriteArrayList<Any>()

        @JvmField
        var menu = MenuBuilder()

        /** True when a provider handled [item]. */
        fun onMenuItemSelected(item: MenuItem): Boolean {
            for (provider in menuProviders) {
                if ((provider as MenuProviderEntry).callback.onMenuItemSelected(menu, item)) return true
            }
            return false
        }
    }

    class MenuView {
        @JvmField
        var presenter: Presenter? = null
    }

    interface Presenter {
        fun isOverflowMenuShowing(): Boolean
    }
}
