/*
 * Gives one iterator class for three kinds of source, with behavior chosen by a mode fixed in the
 * constructor. For a DropSequence it walks the source's own iterator, and index holds the number
 * of elements still to skip. For lists and arrays, index is the next position to read.
 */
package app.sequences

import collections.IndexedList

// Mode 0 skips the drop sequence's count of elements first, mode 1 walks an indexed list, mode 2 walks an array.
open class SequenceIterator : Iterator<Any?> {
    @JvmField
    val mode: Int
    @JvmField
    val source: Any
    @JvmField
    var index = 0


    constructor(sequence: DropSequence) {
        this.mode = 0
        this.source = sequence.source.iterator()
        // The skip count is stored here and is not applied until the first hasNext or next call.
        this.index = sequence.count
    }

    constructor(list: IndexedList) {
        this.mode = 1
        this.source = list
    }

    constructor(array: Array<*>) {
        this.mode = 2
        this.source = array
    }

    override fun hasNext(): Boolean {
        when (this.mode) {
            0 -> {
                val iterator = this.source as Iterator<*>

                // Skipping is lazy and runs at most once in effect: index drops to 0 and stays
                // there. If the source runs out first, the loop stops early and hasNext reports
                // false.
                while (this.index > 0 && iterator.hasNext()) {
                    iterator.next()
                    --this.index
                }

                return iterator.hasNext()
            }

            1 -> {
                val source = this.source as IndexedList
                return this.index < source.size()
            }

            else -> {
                val array = this.source as Array<*>
                return this.index < array.size
            }
        }
    }

    override fun next(): Any? {
        when (this.mode) {
            0 -> {
                val iterator = this.source as Iterator<*>

                while (this.index > 0 && iterator.hasNext()) {
                    iterator.next()
                    --this.index
                }

                // When the source is exhausted, the underlying iterator's next throws.
                return iterator.next()
            }

            1 -> {
                if (!this.hasNext()) {
                    throw NoSuchElementException()
                } else {
                    val source = this.source as IndexedList
                    // The index is read and then incremented, so a list of size 3 yields positions
                    // 0, 1 and 2.
                    return source[this.index++]
                }
            }

            else -> {
                try {
                    val array = this.source as Array<*>
                    // The post-increment has already moved index before the out-of-range access
                    // throws.
                    return array[this.index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // The rollback keeps index equal to the array size, so hasNext stays false and
                    // further next calls keep throwing.
                    --this.index
                    throw NoSuchElementException(e.message)
                }
            }
        }
    }
}
