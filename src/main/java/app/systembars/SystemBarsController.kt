package app.systembars

/** Switches the system bars between light (dark icons) and dark appearance. */
interface SystemBarsController {
    fun setLightStatusBars(light: Boolean)

    fun setLightNavigationBars(light: Boolean)
}
