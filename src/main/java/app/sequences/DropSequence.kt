/*
 * Wraps a sequence so that iteration skips its first count elements, leaving the skipping to
 * SequenceIterator, and folds repeated drops into one wrapper.
 */
package app.sequences

class DropSequence(source: Sequence<Any?>, count: Int) : Sequence<Any?>, DropTakeSequence {
    @JvmField
    val count: Int
    @JvmField
    val source: Sequence<Any?>

    override fun iterator(): Iterator<Any?> = SequenceIterator(this)


    init {
        this.source = source
        this.count = count
        if (this.count < 0) {
            throw IllegalArgumentException("count must be non-negative, but was " + this.count + '.')
        }
    }

    override fun drop(n: Int): Sequence<Any?> {
        // Counts add, so dropping 2 from a drop-3 gives DropSequence(source, 5); if the sum
        // overflows Int and turns negative, the new drop wraps this one instead.
        val count = this.count + n
        return if (count < 0) DropSequence(
            this,
            n
        ) else DropSequence(source, count)
    }
}
