package q3

/** A function of a string key. */
typealias c_2 = (String) -> Any?
