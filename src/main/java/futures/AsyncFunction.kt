package futures

/** Turns a value into a future (CameraX futures). */
typealias AsyncFunction = androidx.camera.core.impl.utils.futures.AsyncFunction<Any?, Any?>
