package bytesio

import java.io.EOFException
import java.nio.charset.Charset

/**
 * A byte buffer held as a circular list of segments starting at [V] (null when empty).
 */
class j {
    @JvmField
    var V: y_2? = null

    /** The byte at [pos], counted from the start of the buffer. */
    fun h(pos: Long): Byte {
        var s = V ?: throw IndexOutOfBoundsException("pos=$pos size=0")
        var remaining = pos
        while (true) {
            val count = s.c - s.b
            if (remaining < count) return s.a[s.b + remaining.toInt()]
            remaining -= count
            s = s.f!!
            if (s === V) throw IndexOutOfBoundsException("pos=$pos")
        }
    }

    /** Removes the first [byteCount] bytes and decodes them with [charset]. */
    fun v(byteCount: Long, charset: Charset): String {
        val bytes = ByteArray(byteCount.toInt())
        var offset = 0
        var s = V
        while (offset < bytes.size) {
            if (s == null) throw EOFException()
            val count = minOf(bytes.size - offset, s.c - s.b)
            System.arraycopy(s.a, s.b, bytes, offset, count)
            offset += count
            s = s.f
        }
        skip(byteCount)
        return String(bytes, charset)
    }

    /** Drops the first [byteCount] bytes, unlinking the segments that empties. */
    fun skip(byteCount: Long) {
        var remaining = byteCount
        while (remaining > 0) {
            val head = V ?: throw EOFException()
            val count = minOf(remaining, (head.c - head.b).toLong()).toInt()
            head.b += count
            remaining -= count
            if (head.b == head.c) {
                val next = head.f
                if (next == null || next === head) {
                    V = null
                } else {
                    var tail: y_2 = next
                    while (tail.f !== head) tail = tail.f!!
                    tail.f = next
                    V = next
                }
            }
        }
    }
}
