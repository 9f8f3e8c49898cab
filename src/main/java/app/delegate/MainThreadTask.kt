package app.delegate

import androidx.camera.lifecycle.CameraProviderState

/** Kind 10: unbinds every use case of the camera provider (run on the main thread). */
class MainThreadTask(private val provider: CameraProviderState, private val kind: Int) : Runnable {
    override fun run() {
        synchronized(provider.lock) {
            provider.useCases.clear()
        }
    }
}
