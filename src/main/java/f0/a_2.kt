package f0

import androidx.camera.core.impl.DeferrableSurface

/**
 * The input edge of a CameraX capture node: a is the primary surface, b the secondary one, c the
 * postview one, and f the output formats.
 */
class a_2(
    @JvmField val a: DeferrableSurface,
    @JvmField val b: DeferrableSurface?,
    @JvmField val c: DeferrableSurface?,
    @JvmField val f: List<Int>
)
