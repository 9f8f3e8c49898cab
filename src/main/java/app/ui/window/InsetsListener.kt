package app.ui.window

import android.view.View

/** Hears the window insets applied to a view and returns the insets left over. */
interface InsetsListener {
    fun onApplyInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper
}
