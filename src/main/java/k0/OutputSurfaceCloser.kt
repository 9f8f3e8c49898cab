package k0

import androidx.camera.core.SurfaceOutput

/** An output surface's close request: kind 1 for a DefaultSurfaceProcessor (o0.SurfaceProcessor), 2 for a dual one (p0.DualSurfaceProcessor); closes the output and forgets its surface. */
class OutputSurfaceCloser(@JvmField val kind: Int, @JvmField val processor: Any, @JvmField val output: SurfaceOutput) :
    androidx.core.util.Consumer<SurfaceOutput.Event> {
    override fun accept(event: SurfaceOutput.Event) {
        output.close()
        val surface = if (kind == 1) (processor as o0.SurfaceProcessor).outputs.remove(output) else (processor as p0.DualSurfaceProcessor).outputSurfaces.remove(output)
        if (surface != null) {
            if (kind == 1) (processor as o0.SurfaceProcessor).renderer.unregisterOutputSurface(surface) else (processor as p0.DualSurfaceProcessor).glRenderer.unregisterOutputSurface(surface)
        }
    }
}
