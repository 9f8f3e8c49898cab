package k

import android.view.Menu
import android.view.MenuItem

/** Callbacks of a support action mode: b item clicked, e create, i prepare, k destroy. */
interface a_2 {
    fun b(mode: b_2, item: MenuItem): Boolean

    fun e(mode: b_2, menu: Menu): Boolean

    fun i(mode: b_2, menu: Menu): Boolean

    fun k(mode: b_2)
}
