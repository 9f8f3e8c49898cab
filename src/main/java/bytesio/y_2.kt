package bytesio

/**
 * One segment of a [j] buffer: bytes [a] from position [b] up to [limit][c], then the next
 * segment [f] of the circular list.
 */
class y_2(
    @JvmField val a: ByteArray,
    @JvmField var b: Int,
    @JvmField var c: Int,
) {
    @JvmField
    var f: y_2? = null
}
