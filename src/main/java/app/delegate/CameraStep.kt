package app.delegate

import cameraimpl.DeferrableStep

/** A capture pipeline step that runs its action when started. */
class CameraStep(private val action: Runnable) : DeferrableStep {
    override fun start() {
        action.run()
    }
}
