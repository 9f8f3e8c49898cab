package o2

import androidx.emoji2.text.flatbuffer.Table
import java.nio.ByteBuffer

/**
 * A flatbuffer table of the emoji metadata (the list or one item) at [position] of [buffer]:
 * [fieldOffset] gives the offset of a field (0 when absent).
 */
class MetadataTable(position: Int, buffer: ByteBuffer) : Table() {
    @JvmField
    val position: Int = position

    @JvmField
    val buffer: ByteBuffer = buffer

    init {
        __reset(position, buffer)
    }

    fun fieldOffset(field: Int): Int = __offset(field)
}
