package app.push2

/** Argument checks. */
object lg {
    /** Throws IllegalArgumentException with the message when the condition is false. */
    @JvmStatic
    fun a(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }
}
