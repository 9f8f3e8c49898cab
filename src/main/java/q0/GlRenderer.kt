package q0

import android.view.Surface
import androidx.camera.core.processing.OpenGlRenderer

/** CameraX's GL renderer, with its state under the names the processors use: a initialized, c GL thread, m texture; n/o the two input textures of a dual processor. */
class GlRenderer : OpenGlRenderer() {
    val a get() = mInitialized
    val c: Thread? get() = mGlThread
    val m get() = textureName
    @JvmField var n = 0
    @JvmField var o = 0

    fun g(surface: Surface) = registerOutputSurface(surface)
}
