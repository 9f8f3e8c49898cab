package f0

import androidx.camera.core.SafeCloseImageReaderProxy

/** Safe-closes an image reader once its surface has terminated; index tells which surface. */
class ReaderCloser(private val reader: SafeCloseImageReaderProxy?, private val index: Int) : Runnable {
    override fun run() {
        reader?.safeClose()
    }
}
