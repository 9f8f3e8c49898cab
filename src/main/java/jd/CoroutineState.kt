package jd

/** Marker states of a reusable continuation. */
object CoroutineState {
    /** Another thread holds the continuation claimed. */
    @JvmField
    val CLAIMED = Any()
}
