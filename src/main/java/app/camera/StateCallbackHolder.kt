package app.camera

import android.hardware.camera2.CameraDevice

/** Holds the camera2 device-state callback that device events are forwarded to. */
class StateCallbackHolder(@JvmField val callback: CameraDevice.StateCallback)
