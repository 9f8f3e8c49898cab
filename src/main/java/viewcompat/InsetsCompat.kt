package viewcompat

/** Window insets. */
typealias InsetsCompat = androidx.core.view.WindowInsetsCompat
