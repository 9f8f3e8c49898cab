package app.delegate

import androidx.camera.lifecycle.d_2

/** Kind 10: unbinds every use case of the camera provider (run on the main thread). */
class MainThreadTask(private val provider: d_2, private val kind: Int) : Runnable {
    override fun run() {
        synchronized(provider.a) {
            provider.h.clear()
        }
    }
}
