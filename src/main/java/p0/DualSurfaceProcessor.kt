package p0

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.impl.utils.executor.CameraXExecutors

/** Dual surface processor (as CameraX's DualSurfaceProcessor): its renderer, GL executor on its GL handler, input count, outputs, and the primary and secondary input textures. */
class DualSurfaceProcessor : SurfaceTexture.OnFrameAvailableListener {
    @JvmField val thread = HandlerThread("GL Thread").apply { start() }
    @JvmField val glHandler = Handler(thread.looper)
    @JvmField val glExecutor = CameraXExecutors.newHandlerExecutor(glHandler)
    @JvmField val glRenderer = q0.GlRenderer()
    @JvmField var inputSurfaceCount = 0
    @JvmField val outputSurfaces = LinkedHashMap<SurfaceOutput, Surface>()
    @JvmField var primaryTexture: SurfaceTexture? = null
    @JvmField var secondaryTexture: SurfaceTexture? = null
    private val matrix = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        primaryTexture?.updateTexImage()
        surfaceTexture.updateTexImage()
        surfaceTexture.getTransformMatrix(matrix)
        for (surface in outputSurfaces.values) glRenderer.render(surfaceTexture.timestamp, matrix, surface)
    }
}

/** The end of an input surface: release it and count it gone. */
class InputSurfaceReleaser(@JvmField val processor: DualSurfaceProcessor, @JvmField val surfaceTexture: SurfaceTexture, @JvmField val surface: Surface) :
    androidx.core.util.Consumer<androidx.camera.core.SurfaceRequest.Result> {
    override fun accept(result: androidx.camera.core.SurfaceRequest.Result) {
        surfaceTexture.setOnFrameAvailableListener(null)
        surfaceTexture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}
