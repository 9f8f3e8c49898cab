package t

/** CameraX's use-case config factory. */
typealias i0_2 = androidx.camera.core.impl.UseCaseConfigFactory
