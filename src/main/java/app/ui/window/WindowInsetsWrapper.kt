package app.ui.window

import androidx.core.view.WindowInsetsCompat

/** Window insets as handed to an [InsetsListener]; [impl] holds them. */
class WindowInsetsWrapper(@JvmField val impl: WindowInsetsCompat)
