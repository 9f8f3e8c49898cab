package o7

import android.hardware.camera2.CameraCaptureSession
import u.CallbackHandler
import u.CaptureSessionCompat

/** A capture session below API 28, whose callbacks run on [handler]. */
class LegacyCaptureSession(session: CameraCaptureSession, handler: CallbackHandler) : CaptureSessionCompat(session, handler)
