package opengl

/** Input format of the renderer. */
enum class ImageFormat {
    DEFAULT, YUV
}
