package widget

/**
 * A growable bit set for ChildHelper: bit i marks raw child i as hidden. insert shifts the later
 * bits up, remove shifts them down and returns the removed bit.
 */
class Bucket {
    private val bits = ArrayList<Boolean>()

    private fun ensure(index: Int) {
        while (bits.size <= index) {
            bits.add(false)
        }
    }

    fun get(index: Int): Boolean = index < bits.size && bits[index]

    fun insert(index: Int, value: Boolean) {
        ensure(index)
        bits.add(index, value)
    }

    fun remove(index: Int): Boolean {
        if (index >= bits.size) {
            return false
        }
        return bits.removeAt(index)
    }

    fun countOnesBefore(index: Int): Int {
        var count = 0
        for (i in 0 until minOf(index, bits.size)) {
            if (bits[i]) {
                count++
            }
        }
        return count
    }

    override fun toString(): String {
        val text = StringBuilder()
        for (i in bits.indices.reversed()) {
            text.append(if (bits[i]) '1' else '0')
        }
        return if (text.isEmpty()) "0" else text.toString()
    }
}
