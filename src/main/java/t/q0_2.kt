package t

/**
 * A camera capture session: [a] guards its state [j_2], [d] is the opener that [Opener.p] stops,
 * and [e] finishes closing the session.
 */
abstract class q0_2 {
    @JvmField
    val a = Any()

    @JvmField
    var j_2: Int = 0

    abstract val d: Opener

    abstract fun e()

    interface Opener {
        fun p()
    }
}
