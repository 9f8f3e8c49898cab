package viewcompat

import android.view.Window
import androidx.core.view.SoftwareKeyboardControllerCompat

/** The window insets controller of a window on API 35 and up, with its keyboard control. */
class InsetsController35(@JvmField val window: Window, @JvmField val keyboardControl: SoftwareKeyboardControllerCompat)

/** The window insets controller of a window on API 30 to 34, with its keyboard control. */
class InsetsController30(@JvmField val window: Window, @JvmField val keyboardControl: SoftwareKeyboardControllerCompat)

/** The window insets controller of a window below API 30, with its keyboard control. */
class InsetsControllerLegacy(@JvmField val window: Window, @JvmField val keyboardControl: SoftwareKeyboardControllerCompat)
