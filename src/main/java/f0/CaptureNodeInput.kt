package f0

import androidx.camera.core.impl.DeferrableSurface

/**
 * The input edge of a CameraX capture node: the primary surface, the secondary one, the postview
 * one, and the output formats.
 */
class CaptureNodeInput(
    @JvmField val surface: DeferrableSurface,
    @JvmField val secondarySurface: DeferrableSurface?,
    @JvmField val postviewSurface: DeferrableSurface?,
    @JvmField val outputFormats: List<Int>
)
