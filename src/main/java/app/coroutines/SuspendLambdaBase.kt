package app.coroutines

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Base of the suspend-lambda continuations: runs [invokeSuspend] on resume and hands its outcome
 * up the [completion] chain until a step suspends.
 */
abstract class SuspendLambdaBase(val completion: Continuation<Any?>?) : Continuation<Any?>, Serializable {
    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        while (true) {
            val completion = current.completion!!
            val outcome: Result<Any?> = try {
                // A failed input fails this step the same way.
                val value = current.invokeSuspend(param.getOrThrow())
                if (value === COROUTINE_SUSPENDED) return
                Result.success(value)
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
            current.releaseIntercepted()
            if (completion is SuspendLambdaBase) {
                current = completion
                param = outcome
            } else {
                completion.resumeWith(outcome)
                return
            }
        }
    }

    abstract fun invokeSuspend(result: Any?): Any?

    open fun releaseIntercepted() {
    }

    open fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
    }

    override fun toString(): String = "Continuation at " + javaClass.name
}
