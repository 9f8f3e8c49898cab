package app.delegate

/** An image reader that closes once its images are closed. */
typealias v1 = androidx.camera.core.SafeCloseImageReaderProxy
