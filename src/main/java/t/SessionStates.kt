package t

/**
 * The states of a capture session, stored as ints 1..8 (ordinal + 1; 0 stands for none).
 */
object SessionStates {
    private val NAMES = arrayOf(
        "UNINITIALIZED", "INITIALIZED", "GET_SURFACE", "OPENING", "OPENED", "CLOSED", "RELEASING", "RELEASED",
    )

    /** The case number of [state], as the switch over the states uses it. */
    @JvmStatic
    fun switchCase(state: Int): Int = state

    @JvmStatic
    fun name(state: Int): String = if (state in 1..NAMES.size) NAMES[state - 1] else "null"
}
