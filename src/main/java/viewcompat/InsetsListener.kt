package viewcompat

/** Told when window insets are applied to a view. */
typealias InsetsListener = androidx.core.view.OnApplyWindowInsetsListener
