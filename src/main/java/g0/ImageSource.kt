package g0

import app.delegate.ImageFrame

/** Hands out camera frames; [acquireLatest] gives the newest, dropping older ones. */
interface ImageSource {
    fun acquireLatest(): ImageFrame?
}
