package l

/** A menu being built or shown. */
open class l_2
