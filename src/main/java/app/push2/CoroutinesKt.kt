package app.push2

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

fun ((Any?, Any?) -> Any?).createCoroutineFrom(receiver: Continuation<Any?>, completion: Continuation<Any?>): Continuation<Any?> {
    // Blocks that are oc.BaseContinuationImpl build the coroutine themselves through create, so no wrapper is made.
    if (this is oc.BaseContinuationImpl) {
        return create(receiver, completion)
    }
    val context = completion.context
    // The wrapper depends on whether the completion carries an empty context
    return if (context == EmptyCoroutineContext) {
        nc.EmptyContextStart(completion, receiver, this)
    } else {
        nc.ContextStart(completion, context, this, receiver)
    }
}

fun Continuation<Any?>.intercepted(): Continuation<Any?> {
    // Continuations that are not oc.ContinuationWithContext are returned unchanged, without looking for an
    // interceptor.
    val continuation = this as? oc.ContinuationWithContext ?: return this
    // A value already cached in intercepted is reused, so the interceptor runs at most once per
    // continuation.
    continuation.intercepted?.let { return it }
    val interceptor = continuation.context.get(ContinuationInterceptor.Key) as ContinuationInterceptor?
    val intercepted: Continuation<Any?> = if (interceptor != null) {
        jd.DispatchingContinuation(interceptor as kotlinx.coroutines.CoroutineDispatcher, continuation)
    } else {
        continuation
    }
    // Cache the result so later calls reuse it
    continuation.intercepted = intercepted
    return intercepted
}

fun ((Any?, Any?) -> Any?).callSuspendBlock(receiver: Any?, completion: Continuation<Any?>): Any? {
    val context = completion.context
    val wrapped: oc.BaseContinuationImpl = if (context == EmptyCoroutineContext) {
        nc.EmptyContextResult(completion)
    } else {
        nc.ContextResult(completion, context)
    }
    return invoke(receiver, wrapped)
}
