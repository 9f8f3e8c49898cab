package dd

object t_2 {
    @JvmStatic
    fun l(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun j(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
}
