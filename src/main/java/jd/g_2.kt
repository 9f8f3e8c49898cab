package jd

import kotlin.coroutines.CoroutineContext

/** A continuation whose resumes go through the dispatcher of its context. */
class g_2(@JvmField val dispatcher: kotlinx.coroutines.CoroutineDispatcher, @JvmField val continuation: mc.e_2) : mc.e_2 {
    override val context: CoroutineContext
        get() = continuation.context

    override fun resumeWith(result: Result<Any?>) {
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, Runnable { continuation.resumeWith(result) })
        } else {
            continuation.resumeWith(result)
        }
    }
}
