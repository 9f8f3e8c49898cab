/*
 * Extension helpers that turn a sequence into a joined string or a list. Each one walks the
 * sequence's iterator a single time.
 */
package app.sequences

import text.ElementAppender
import java.util.Collections

/**
 * Creates a string from all the elements separated using [separator].
 */
fun Sequence<*>.joinToString(
    separator: String
): String {
    val buffer = StringBuilder()
    buffer.append("")
    var count = 0

    for (element in this) {
        // The separator goes before every element except the first, so with ", " the elements a, b
        // and c give "a, b, c".
        if (++count > 1) {
            buffer.append(separator)
        }

        ElementAppender.appendElement(buffer, element, null)
    }

    buffer.append("")
    return buffer.toString()
}

fun Sequence<Any?>.toList(): List<Any?> {
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        // Empty and one-element results use Collections' immutable lists. Only two or more
        // elements produce a mutable ArrayList.
        return Collections.emptyList()
    } else {
        val first = iterator.next()
        if (!iterator.hasNext()) {
            return Collections.singletonList(first)
        } else {
            val list: ArrayList<Any?> = arrayListOf<Any?>()
            list.add(first)

            while (iterator.hasNext()) {
                list.add(iterator.next())
            }

            return list
        }
    }
}
