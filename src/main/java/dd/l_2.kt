package dd

/** String helpers (trim, endsWith, substringBefore/After, contains, indexOf) under the names EvmeNiaChecker calls. */
object l_2 {
    @JvmStatic
    fun H(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun m(text: String, suffix: String, ignoreCase: Boolean): Boolean = text.endsWith(suffix, ignoreCase)

    /** The text before the first [delimiter], or all of [text] without one. */
    @JvmStatic
    fun F(text: String, delimiter: String): String = text.substringBefore(delimiter)

    /** The text after the first [delimiter], or [missing] without one. */
    @JvmStatic
    fun D(text: String, delimiter: String, missing: String): String = text.substringAfter(delimiter, missing)

    @JvmStatic
    fun n(text: CharSequence, char: Char): Boolean = text.contains(char)

    /** The first index of [char] from [startIndex] (the mask of defaulted arguments is ignored). */
    @JvmStatic
    fun v(text: CharSequence, char: Char, startIndex: Int, mask: Int): Int = text.indexOf(char, startIndex)

    /** The first index of [char] from [startIndex] (the mask of defaulted arguments is ignored). */
    @JvmStatic
    fun r(text: CharSequence, char: Char, startIndex: Int, mask: Int): Int = text.indexOf(char, startIndex)
}
