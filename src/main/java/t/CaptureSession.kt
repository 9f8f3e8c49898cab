package t

/**
 * A camera capture session: [sessionLock] guards its [state], [opener] is the opener that
 * [Opener.stop] stops, and [finishClose] finishes closing the session.
 */
abstract class CaptureSession {
    @JvmField
    val sessionLock = Any()

    @JvmField
    var state: Int = 0

    abstract val opener: Opener

    abstract fun finishClose()

    interface Opener {
        fun stop()
    }
}
