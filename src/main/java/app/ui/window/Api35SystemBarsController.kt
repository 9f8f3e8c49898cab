/*
 * Forwards light or dark bar requests to WindowInsetsControllerCompat. A true argument gives light
 * bars with dark icons, and false gives dark bars.
 */
package app.ui.window

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import app.systembars.SystemBarsController

/** System-bar appearance of [window] (decor [view]) through AndroidX's insets controller. */
class Api35SystemBarsController(window: Window, view: View) : SystemBarsController {
    /**
     * Created once with this window and its decor view, then reused by both setters.
     */
    private val controller = WindowInsetsControllerCompat(window, view)

    override fun setLightStatusBars(light: Boolean) {
        controller.isAppearanceLightStatusBars = light
    }

    override fun setLightNavigationBars(light: Boolean) {
        controller.isAppearanceLightNavigationBars = light
    }
}
