package collections

object CollectionUtils {
    /** The elements of [set] as a list, in the set's iteration order. */
    @JvmStatic
    fun toList(set: Set<*>): List<*> = set.toList()
}
