package oc

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A continuation that runs a step of a coroutine (invokeSuspend) on each resume and passes the
 * step's outcome to its completion unless the step suspended.
 */
abstract class BaseContinuationImpl(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    /** Makes a new coroutine of this block for the receiver and completion. */
    open fun create(receiver: Any?, completion: Continuation<Any?>): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    override fun resumeWith(result: Result<Any?>) {
        val outcome: Result<Any?> = try {
            val value = invokeSuspend(result)
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}

/** A continuation step that runs in a context; [intercepted] caches its intercepted continuation. */
abstract class ContinuationWithContext(completion: Continuation<Any?>?, private val ownContext: CoroutineContext?) : BaseContinuationImpl(completion) {
    @JvmField
    var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = ownContext ?: completion!!.context
}
