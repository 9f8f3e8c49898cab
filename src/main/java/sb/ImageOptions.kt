package sb

/**
 * Options of an image taken by the camera: the quality, the target width and height (0 or less:
 * not set), the encoding type (0 JPEG, 1 PNG), and whether to correct the orientation.
 */
class ImageOptions(
    @JvmField val quality: Int?,
    @JvmField var targetWidth: Int,
    @JvmField var targetHeight: Int,
    @JvmField val encodingType: Int,
    @JvmField val correctOrientation: Boolean
)
