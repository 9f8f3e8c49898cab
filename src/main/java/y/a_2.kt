package y

/** CameraX's camera coordinator. */
typealias a_2 = androidx.camera.core.concurrent.CameraCoordinator
