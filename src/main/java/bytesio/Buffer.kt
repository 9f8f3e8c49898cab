package bytesio

import java.io.EOFException
import java.nio.charset.Charset

/**
 * A byte buffer held as a circular list of segments starting at [head] (null when empty).
 */
class Buffer {
    @JvmField
    var head: Segment? = null

    /** The byte at [pos], counted from the start of the buffer. */
    fun getByte(pos: Long): Byte {
        var s = head ?: throw IndexOutOfBoundsException("pos=$pos size=0")
        var remaining = pos
        while (true) {
            val count = s.limit - s.pos
            if (remaining < count) return s.data[s.pos + remaining.toInt()]
            remaining -= count
            s = s.next!!
            if (s === head) throw IndexOutOfBoundsException("pos=$pos")
        }
    }

    /** Removes the first [byteCount] bytes and decodes them with [charset]. */
    fun readString(byteCount: Long, charset: Charset): String {
        val bytes = ByteArray(byteCount.toInt())
        var offset = 0
        var s = head
        while (offset < bytes.size) {
            if (s == null) throw EOFException()
            val count = minOf(bytes.size - offset, s.limit - s.pos)
            System.arraycopy(s.data, s.pos, bytes, offset, count)
            offset += count
            s = s.next
        }
        skip(byteCount)
        return String(bytes, charset)
    }

    /** Drops the first [byteCount] bytes, unlinking the segments that empties. */
    fun skip(byteCount: Long) {
        var remaining = byteCount
        while (remaining > 0) {
            val head = head ?: throw EOFException()
            val count = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            head.pos += count
            remaining -= count
            if (head.pos == head.limit) {
                val next = head.next
                if (next == null || next === head) {
                    this.head = null
                } else {
                    var tail: Segment = next
                    while (tail.next !== head) tail = tail.next!!
                    tail.next = next
                    this.head = next
                }
            }
        }
    }
}
