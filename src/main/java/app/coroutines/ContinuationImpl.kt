/*
 * Keeps a continuation's context and the intercepted form it was resumed through. On release it
 * spins until the intercepted runner's state is no longer CLAIMED, then detaches that state if it
 * is a Disposable, and finally marks itself completed.
 */
package app.coroutines

import ed.Disposable
import jd.CoroutineRunner
import jd.CoroutineState
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Base class for continuations that remember their intercepted form and release it once they
 * are done.
 */
abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    @JvmField val _context: CoroutineContext?
) : SuspendLambdaBase(completion) {
    /**
     * The context is taken from completion, so a null completion leaves _context null and reading
     * context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    @JvmField
    var intercepted: Continuation<Any?>? = null

    override fun releaseIntercepted() {
        val intercepted = intercepted

        if (intercepted != null && intercepted !== this) {
            val interceptor = context.get(ContinuationInterceptor.Key)!!
            val runner = intercepted as CoroutineRunner
            // Wait while another thread holds the continuation claimed.
            while (CoroutineRunner.STATE_UPDATER.get(runner) === CoroutineState.CLAIMED) {
            }
            val state = CoroutineRunner.STATE_UPDATER.get(runner)
            val disposable = if (state is Disposable) state else null
            disposable?.detach()
        }

        // This runs in every case, including when intercepted was null or was this continuation
        // itself.
        this.intercepted = CompletedMarker.INSTANCE
    }
}
