package o0

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.executor.CameraXExecutors

/** Surface processor (as CameraX's DefaultSurfaceProcessor): renderer a, GL executor c on handler d, outputs h, input count i_2. */
class c_2 : SurfaceTexture.OnFrameAvailableListener {
    @JvmField val thread = HandlerThread("GL Thread").apply { start() }
    @JvmField val d = Handler(thread.looper)
    @JvmField val c = CameraXExecutors.newHandlerExecutor(d)
    @JvmField val a = q0.GlRenderer()
    @JvmField val h = LinkedHashMap<SurfaceOutput, Surface>()
    @JvmField var i_2 = 0
    private val matrix = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        surfaceTexture.updateTexImage()
        surfaceTexture.getTransformMatrix(matrix)
        for (surface in h.values) a.render(surfaceTexture.timestamp, matrix, surface)
    }
}

/** The end of an input surface: detach and release it and count it gone. */
class b_2(
    @JvmField val renderer: c_2,
    @JvmField val request: SurfaceRequest,
    @JvmField val surfaceTexture: SurfaceTexture,
    @JvmField val surface: Surface,
) : androidx.core.util.Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        surfaceTexture.setOnFrameAvailableListener(null)
        surfaceTexture.release()
        surface.release()
        renderer.i_2--
    }
}
