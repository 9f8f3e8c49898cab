package o2

import androidx.emoji2.text.flatbuffer.Table
import java.nio.ByteBuffer

/**
 * A flatbuffer table of the emoji metadata (the list or one item) at a position of a buffer: a
 * gives the offset of a field (0 when absent), V the table position and Y the buffer.
 */
class b_2(position: Int, buffer: ByteBuffer) : Table() {
    @JvmField
    val V: Int = position

    @JvmField
    val Y: ByteBuffer = buffer

    init {
        __reset(position, buffer)
    }

    fun a(field: Int): Int = __offset(field)
}
