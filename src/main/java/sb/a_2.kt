package sb

/**
 * Options of an image taken by the camera: a the quality, b and c the target width and height (0
 * or less: not set), d the encoding (0 JPEG, 1 PNG), f whether to correct the orientation.
 */
class a_2(
    @JvmField val a: Int?,
    @JvmField var b: Int,
    @JvmField var c: Int,
    @JvmField val d: Int,
    @JvmField val f: Boolean
)
