package control

/** The camera2 camera control. */
typealias CameraController = androidx.camera.camera2.internal.Camera2CameraControlImpl
