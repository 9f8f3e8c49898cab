package strings

object StringUtils {
    /** The text after the last '.' of the path's last segment, or "" when it has none. */
    @JvmStatic
    fun fileExtension(path: String): String {
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }
}
