package j0

/** Hears how a future ended: [onSuccess] with its value or [o] with its failure. */
interface c_2<T> {
    fun onSuccess(result: T)

    fun o(error: Throwable)
}
