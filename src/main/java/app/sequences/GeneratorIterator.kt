/*
 * Iterates a chain in which each value is computed lazily from the previous one, and a null value
 * ends the chain. The state field means: -2 nothing computed yet, -1 next value owed, 0 finished,
 * 1 value held.
 */
package app.sequences

class GeneratorIterator(@JvmField val generator: SequenceGenerator) : Iterator<Any?> {
    @JvmField
    var nextValue: Any? = null
    @JvmField
    var state = -2


    private fun computeNext() {
        val gen = this.generator
        if (this.state == -2) {
            this.nextValue = gen.initial.invoke()
        } else {
            val next = gen.nextStep
            val prev = this.nextValue
            // This is reached only after next() consumed a non-null value, so prev is never null
            // here.
            this.nextValue = next.invoke(prev!!)
        }

        this.state = if (this.nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (this.state < 0) {
            this.computeNext()
        }

        return this.state == 1
    }

    override fun next(): Any? {
        if (this.state < 0) {
            this.computeNext()
        }

        if (this.state == 0) {
            throw NoSuchElementException()
        } else {
            val result = this.nextValue
            this.state = -1
            return result
        }
    }
}
