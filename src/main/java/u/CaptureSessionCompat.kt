package u

import android.hardware.camera2.CameraCaptureSession

/** A capture session (API 28+, where no handler is needed). */
open class CaptureSessionCompat(@JvmField val session: CameraCaptureSession, @JvmField val handler: CallbackHandler?)
