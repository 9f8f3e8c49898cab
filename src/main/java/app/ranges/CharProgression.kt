package app.ranges

/**
 * A progression of `Char` values from [first] to [last].
 */
open class CharProgression(val first: Char, val last: Char)
