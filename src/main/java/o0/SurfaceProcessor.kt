package o0

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.executor.CameraXExecutors

/** Surface processor (as CameraX's DefaultSurfaceProcessor): its renderer, the GL executor on glHandler, the output surfaces and the count of input surfaces. */
class SurfaceProcessor : SurfaceTexture.OnFrameAvailableListener {
    @JvmField val thread = HandlerThread("GL Thread").apply { start() }
    @JvmField val glHandler = Handler(thread.looper)
    @JvmField val glExecutor = CameraXExecutors.newHandlerExecutor(glHandler)
    @JvmField val renderer = q0.GlRenderer()
    @JvmField val outputs = LinkedHashMap<SurfaceOutput, Surface>()
    @JvmField var inputCount = 0
    private val matrix = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        surfaceTexture.updateTexImage()
        surfaceTexture.getTransformMatrix(matrix)
        for (surface in outputs.values) renderer.render(surfaceTexture.timestamp, matrix, surface)
    }
}

/** The end of an input surface: detach and release it and count it gone. */
class InputSurfaceCloser(
    @JvmField val renderer: SurfaceProcessor,
    @JvmField val request: SurfaceRequest,
    @JvmField val surfaceTexture: SurfaceTexture,
    @JvmField val surface: Surface,
) : androidx.core.util.Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        surfaceTexture.setOnFrameAvailableListener(null)
        surfaceTexture.release()
        surface.release()
        renderer.inputCount--
    }
}
