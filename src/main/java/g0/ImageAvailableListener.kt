package g0

/** Hears that [ImageSource] has a new frame. */
interface ImageAvailableListener {
    fun onImageAvailable(source: ImageSource)
}
