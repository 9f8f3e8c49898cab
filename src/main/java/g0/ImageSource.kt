package g0

import androidx.camera.core.ImageProxy

/** Hands out camera frames; [acquireLatest] gives the newest, dropping older ones. */
interface ImageSource {
    fun acquireLatest(): ImageProxy?
}
