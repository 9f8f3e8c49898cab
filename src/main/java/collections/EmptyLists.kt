package collections

import java.util.Collections

object EmptyLists {
    /** The shared empty list. */
    @JvmField
    val EMPTY: List<Any?> = Collections.emptyList()
}
