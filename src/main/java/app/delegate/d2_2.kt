package app.delegate

/** MultiTaskDelegate under its older name. */
typealias d2_2 = MultiTaskDelegate
