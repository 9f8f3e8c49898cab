/*
 * Yields chars from first toward last by step, holding codes as Ints; hasNext turns false once the
 * code equal to last is returned.
 */
package app.ranges

import java.util.NoSuchElementException

/** An iterator over a progression of values of type `Char`. */
class CharProgressionIterator(first: Char, last: Char, val step: Int) : Iterator<Char> {
    private val finalElement = last.toInt()
    /**
     * Empty when step points away from last, such as 'c' to 'a' with step 1.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): Char {
        val value = next
        if (value == finalElement) {
            // Reached only when the iterator is empty or already spent.
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
