package k

/** A support action mode. */
typealias b_2 = androidx.appcompat.view.ActionMode
