package bufferutil

import bytesio.Buffer
import ud.Options
import bytesio.Segment

/**
 * Used when converting byte values to their lowercase hex characters.
 */
val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Compares bytes[1] until bytesLimit against data starting at segmentPos; bytes[0] is never
 * compared. Throws if the s.next chain ends before all bytes are read.
 */
fun rangeEquals(
    segment: Segment,
    segmentPos: Int,
    bytes: ByteArray,
    bytesLimit: Int
): Boolean {
    var s = segment
    var pos = segmentPos
    var limit = s.limit
    var data = s.data
    var i = 1

    while (i < bytesLimit) {
        // Checked before each read, so segmentPos may equal s.limit and still start in the next
        // segment.
        if (pos == limit) {
            s = s.next!!
            data = s.data
            pos = s.pos
            limit = s.limit
        }

        if (data[pos] != bytes[i]) {
            return false
        }

        pos++
        i++
    }

    return true
}

fun Buffer.readLine(newline: Long): String {

    // newline > 0 keeps newline - 1 from going negative. A '\r' just before the newline is left
    // out of the result and skipped with it, so "ab\r\n" with newline 3 gives "ab".
    if (newline > 0 && getByte(newline - 1) == '\r'.code.toByte()) {
        val result = readString(newline - 1L, Charsets.UTF_8)
        skip(2L)
        return result

    } else {
        val result = readString(newline, Charsets.UTF_8)
        skip(1L)
        return result
    }
}

fun Buffer.selectPrefix(
        options: Options,
        selectTruncated: Boolean
): Int {
    // An empty buffer reports truncation when requested, otherwise no match.
    val head = this.head ?: return if (selectTruncated) -2 else -1

    var s: Segment? = head
    var data = s!!.data
    var pos = s.pos
    var limit = s.limit

    val trie = options.trie
    var triePos = 0
    var prefixIndex = -1
    var scanOrSelect: Boolean

    declare@ while (true) {
        // Each node starts with a pair: its kind, then the option index ending here, or -1.
        val node = trie[triePos++]
        val nextStep = trie[triePos++]
        if (nextStep != -1) {
            prefixIndex = nextStep
        }

        // Data ran out exactly at a node boundary, after that node's prefix index was recorded.
        if (s == null) {
            break@declare
        }

        // Index of a full match, or the negated trie position to continue from
        var nextOrMatch = 0

        // Take one step on a segment.
        if (node < 0) {
            // Scan: take multiple bytes from s and this buffer.
            val scanByteCount = node * -1
            val trieLimit = triePos + scanByteCount
            while (true) {
                // Masked to 0..255 to compare against the unsigned values in the trie.
                val c = data[pos++].toInt() and 0xff
                if (c != trie[triePos]) return prefixIndex // Fail 'cause we didn't match the options.
                triePos++
                scanOrSelect = triePos == trieLimit

                // Advance to the next buffer segment if this one is exhausted.
                if (pos == limit) {
                    s = s!!.next!!
                    pos = s.pos
                    data = s.data
                    limit = s.limit
                    // Returning to head means every segment has been read.
                    if (s === head) {
                        if (!scanOrSelect) break@declare // Fail 'cause we're out of data.
                        s = null // No more segments! The only possible match is a prefix!
                    }
                }

                if (scanOrSelect) {
                    nextOrMatch = trie[triePos]
                    break
                }
            }

        } else {
            // Select: take one byte from s and this buffer.
            val selectChoiceCount = node
            val c = data[pos++].toInt() and 0xff

            val rangeEnd = triePos + selectChoiceCount
            var inner = triePos
            while (true) {
                if (inner == rangeEnd)
                    return prefixIndex // Couldn't find a matching byte. No match!

                if (c == trie[inner]) {
                    // The next values sit in the selectChoiceCount slots after the choice bytes;
                    // with choices [a, b] followed by [x, y], matching b gives y.
                    nextOrMatch = trie[inner + selectChoiceCount]

                    if (pos == limit) {
                        s = s!!.next!!
                        pos = s.pos
                        data = s.data
                        limit = s.limit

                        if (s === head) {
                            s = null // No more segments!
                        }
                    }
                    break
                }

                inner++
            }
        }

        // A non-negative value is a matched option index; a negative one is the trie position to
        // continue from, negated.
        if (nextOrMatch >= 0) return nextOrMatch
        triePos = -nextOrMatch
    }

    if (selectTruncated) {
        return -2 // The caller asked for truncation, so that's what they get!
    }
    return prefixIndex
}
