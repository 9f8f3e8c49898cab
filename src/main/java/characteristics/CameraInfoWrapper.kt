package characteristics

/** A camera's characteristics. */
typealias CameraInfoWrapper = androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
