package bytesio

/**
 * One segment of a [Buffer]: bytes [data] from position [pos] up to [limit], then the next
 * segment [next] of the circular list.
 */
class Segment(
    @JvmField val data: ByteArray,
    @JvmField var pos: Int,
    @JvmField var limit: Int,
) {
    @JvmField
    var next: Segment? = null
}
