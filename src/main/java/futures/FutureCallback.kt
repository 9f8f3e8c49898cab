package futures

/** Told a future's value or failure (CameraX futures). */
typealias FutureCallback = androidx.camera.core.impl.utils.futures.FutureCallback<Any?>
