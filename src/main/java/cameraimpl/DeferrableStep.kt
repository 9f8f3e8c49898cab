package cameraimpl

/** One step of a capture pipeline, started between prepare and submit. */
interface DeferrableStep {
    fun start()
}
