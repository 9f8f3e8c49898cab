package q0

import androidx.camera.core.processing.OpenGlRenderer

/** CameraX's GL renderer, with its state open to the processors: initialized, the GL thread; primaryTexture/secondaryTexture the two input textures of a dual processor. */
class GlRenderer : OpenGlRenderer() {
    val initialized get() = mInitialized
    val glThread: Thread? get() = mGlThread
    @JvmField var primaryTexture = 0
    @JvmField var secondaryTexture = 0
}
