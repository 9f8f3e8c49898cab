package collections

/**
 * A list read by position.
 */
interface IndexedList {
    fun size(): Int

    operator fun get(index: Int): Any?
}
