package e

/** Receives an activity result. */
interface ResultCallback {
    fun onResult(output: Any?)
}
