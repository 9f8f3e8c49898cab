package futures

/** CameraX future helpers. */
typealias Futures = androidx.camera.core.impl.utils.futures.Futures
