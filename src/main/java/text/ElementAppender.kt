package text

object ElementAppender {
    /**
     * Appends [element] to [buffer]: through [transform] when given, else as a char sequence, a
     * char or its string form.
     */
    @JvmStatic
    fun appendElement(buffer: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
        when {
            transform != null -> buffer.append(transform(element))
            element == null -> buffer.append(element as CharSequence?)
            element is CharSequence -> buffer.append(element)
            element is Char -> buffer.append(element)
            else -> buffer.append(element.toString())
        }
    }
}
