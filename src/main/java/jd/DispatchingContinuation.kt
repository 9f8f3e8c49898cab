/*
 * Routes each resume of the wrapped continuation through the dispatcher: posted when the
 * dispatcher says the context needs dispatching, otherwise run directly on the resuming thread.
 */
package jd

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A continuation whose resumes go through the dispatcher of its context. */
class DispatchingContinuation(@JvmField val dispatcher: kotlinx.coroutines.CoroutineDispatcher, @JvmField val continuation: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = continuation.context

    override fun resumeWith(result: Result<Any?>) {
        if (dispatcher.isDispatchNeeded(context)) {
            // The result is captured in the runnable, so it reaches the continuation unchanged on
            // the dispatcher's thread.
            dispatcher.dispatch(context, Runnable { continuation.resumeWith(result) })
        } else {
            continuation.resumeWith(result)
        }
    }
}
