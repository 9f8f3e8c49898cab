package collections

import java.util.Collections

object ArrayUtils {
    /** An immutable list holding only [element]. */
    @JvmStatic
    fun singletonList(element: Any?): List<Any?> = Collections.singletonList(element)

    /** An immutable list holding only [element]. */
    @JvmStatic
    fun listOf(element: Any?): List<Any?> = Collections.singletonList(element)
}
