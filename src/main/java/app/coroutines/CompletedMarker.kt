/*
 * A single shared continuation that fails on any use: reading its context or resuming it throws
 * IllegalStateException.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Stands in for the intercepted continuation once it has been released.
 */
class CompletedMarker private constructor() : Continuation<Any?> {
    override val context: CoroutineContext
        get() = throw IllegalStateException("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        throw IllegalStateException("This continuation is already complete")
    }

    override fun toString(): String = "This continuation is already complete"

    companion object {
        @JvmField
        val INSTANCE = CompletedMarker()
    }
}
