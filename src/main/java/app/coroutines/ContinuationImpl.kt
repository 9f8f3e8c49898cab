package app.coroutines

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
     * A null completion gives a null context, and reading context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    @JvmField
    var intercepted: Continuation<Any?>? = null

    override fun releaseIntercepted() {
        val intercepted = intercepted

        // Nothing is released when the continuation was never intercepted or was intercepted to
        // itself.
        if (intercepted != null && intercepted !== this) {
            val interceptor = context.get(ContinuationInterceptor.Key)!!
            interceptor.releaseInterceptedContinuation(intercepted)
        }

        // Marks the continuation as released whether or not anything was detached.
        this.intercepted = CompletedMarker.INSTANCE
    }
}
