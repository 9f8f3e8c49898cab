package keyboard

/** Shows and hides the soft keyboard for a view. */
typealias KeyboardControl = androidx.core.view.SoftwareKeyboardControllerCompat
