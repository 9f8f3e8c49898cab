package app.push2

/** Argument checks. */
object ArgumentChecks {
    /** Throws IllegalArgumentException with the message when the condition is false. */
    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }
}
