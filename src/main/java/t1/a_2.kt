package t1

/** A support menu item. */
typealias a_2 = androidx.core.internal.view.SupportMenuItem
