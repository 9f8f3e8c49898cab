package androidx.emoji2.text

import app.capture.MediaCaptureHelper

/**
 * One emoji of a metadata repo (the repo's first slot holds the metadata list), by its index in
 * the list. item reads its metadata item.
 */
class EmojiMetadata(private val repo: MediaCaptureHelper, private val index: Int) {
    /** Cached glyph check: the low two bits are 0 unchecked, 1 no glyph, 2 glyph; bit 4 excludes default emoji style. */
    @JvmField
    var flags: Int = 0

    /** The item table at this index: the list's field 6 is the vector of item offsets. */
    fun item(): o2.MetadataTable {
        val list = repo.first as o2.MetadataTable
        val buffer = list.buffer
        val vector = list.position + list.fieldOffset(6)
        val start = vector + buffer.getInt(vector) + 4
        val element = start + index * 4
        return o2.MetadataTable(element + buffer.getInt(element), buffer)
    }
}
