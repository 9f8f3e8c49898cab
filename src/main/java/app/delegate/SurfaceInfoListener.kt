package app.delegate

/** Told the input surface info of a surface processor. */
interface SurfaceInfoListener {
    fun onSurfaceInfo(info: SurfaceInfo)
}
