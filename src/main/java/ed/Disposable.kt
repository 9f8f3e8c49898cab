package ed

/** A child that can be detached from the job it is attached to. */
interface Disposable {
    fun detach()
}
