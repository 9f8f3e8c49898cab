package app.push2

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

fun ((Any?, Any?) -> Any?).createCoroutineFrom(receiver: Continuation<Any?>, completion: Continuation<Any?>): Continuation<Any?> {
    // Blocks that are oc.a_2 build the coroutine themselves through g, so no wrapper is made.
    if (this is oc.a_2) {
        return g(receiver, completion)
    }
    val context = completion.context
    // The wrapper depends on whether the completion carries an empty context
    return if (context == EmptyCoroutineContext) {
        nc.b_2(completion, receiver, this)
    } else {
        nc.c_2(completion, context, this, receiver)
    }
}

fun Continuation<Any?>.intercepted(): Continuation<Any?> {
    // Continuations that are not oc.c_2 are returned unchanged, without looking for an
    // interceptor.
    val continuation = this as? oc.c_2 ?: return this
    // A value already cached in X is reused, so the interceptor runs at most once per
    // continuation.
    continuation.X?.let { return it }
    val interceptor = continuation.context.A(ContinuationInterceptor.Key) as ContinuationInterceptor?
    val intercepted: Continuation<Any?> = if (interceptor != null) {
        jd.DispatchingContinuation(interceptor as ed.y_2, continuation)
    } else {
        continuation
    }
    // Cache the result so later calls reuse it
    continuation.X = intercepted
    return intercepted
}

fun ((Any?, Any?) -> Any?).callSuspendBlock(receiver: Any?, completion: Continuation<Any?>): Any? {
    val context = completion.context
    val wrapped: oc.a_2 = if (context == EmptyCoroutineContext) {
        nc.d_2(completion)
    } else {
        nc.e_2(completion, context)
    }
    return invoke(receiver, wrapped)
}
