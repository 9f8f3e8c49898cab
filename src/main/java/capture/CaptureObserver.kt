package capture

import camera.StateObserver

/** An observer of a capture state, the kind a LiveData-backed observable hands values to. */
interface CaptureObserver : StateObserver
