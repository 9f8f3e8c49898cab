package app.push2

import androidx.camera.core.impl.utils.Threads

/** Thread checks. */
object va {
    /** Throws unless called on the main thread. */
    @JvmStatic
    fun a() {
        Threads.checkMainThread()
    }
}
