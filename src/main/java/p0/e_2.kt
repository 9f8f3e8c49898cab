package p0

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.impl.utils.executor.CameraXExecutors

/** Dual surface processor (as CameraX's DualSurfaceProcessor): renderer a, GL executor c on handler d, input count e, outputs h, input textures i_2 (primary) and j. */
class e_2 : SurfaceTexture.OnFrameAvailableListener {
    @JvmField val thread = HandlerThread("GL Thread").apply { start() }
    @JvmField val d = Handler(thread.looper)
    @JvmField val c = CameraXExecutors.newHandlerExecutor(d)
    @JvmField val a = q0.GlRenderer()
    @JvmField var e = 0
    @JvmField val h = LinkedHashMap<SurfaceOutput, Surface>()
    @JvmField var i_2: SurfaceTexture? = null
    @JvmField var j: SurfaceTexture? = null
    private val matrix = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        i_2?.updateTexImage()
        surfaceTexture.updateTexImage()
        surfaceTexture.getTransformMatrix(matrix)
        for (surface in h.values) a.render(surfaceTexture.timestamp, matrix, surface)
    }
}

/** The end of an input surface: release it and count it gone. */
class d_2(@JvmField val processor: e_2, @JvmField val surfaceTexture: SurfaceTexture, @JvmField val surface: Surface) :
    androidx.core.util.Consumer<androidx.camera.core.SurfaceRequest.Result> {
    override fun accept(result: androidx.camera.core.SurfaceRequest.Result) {
        surfaceTexture.setOnFrameAvailableListener(null)
        surfaceTexture.release()
        surface.release()
        processor.e--
    }
}
