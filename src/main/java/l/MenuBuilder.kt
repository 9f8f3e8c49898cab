package l

/** A menu being built or shown. */
open class MenuBuilder
