package o7

import android.hardware.camera2.CameraCaptureSession
import u.g_2
import u.h_2

/** A capture session below API 28, whose callbacks run on [handler]. */
class b_2(session: CameraCaptureSession, handler: h_2) : g_2(session, handler)
