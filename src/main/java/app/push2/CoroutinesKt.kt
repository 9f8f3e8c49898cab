package app.push2

fun vc.p_2.createCoroutineFrom(receiver: mc.e_2, completion: mc.e_2): mc.e_2 {
    // Blocks that are oc.BaseContinuationImpl build the coroutine themselves through create, so no wrapper is made.
    if (this is oc.BaseContinuationImpl) {
        return create(receiver, completion)
    }
    val context = completion.context
    // The wrapper depends on whether the completion carries an empty context
    return if (context == mc.k_2.V) {
        nc.EmptyContextStart(completion, receiver, this)
    } else {
        nc.ContextStart(completion, context, this, receiver)
    }
}

fun mc.e_2.intercepted(): mc.e_2 {
    // Continuations that are not oc.ContinuationWithContext are returned unchanged, without looking for an
    // interceptor.
    val continuation = this as? oc.ContinuationWithContext ?: return this
    // A value already cached in intercepted is reused, so the interceptor runs at most once per
    // continuation.
    continuation.intercepted?.let { return it }
    val interceptor = continuation.context.A(mc.f_2.V) as mc.g_2?
    val intercepted: mc.e_2 = if (interceptor != null) {
        jd.g_2(interceptor as kotlinx.coroutines.CoroutineDispatcher, continuation)
    } else {
        continuation
    }
    // Cache the result so later calls reuse it
    continuation.intercepted = intercepted
    return intercepted
}

fun vc.p_2.callSuspendBlock(receiver: Any?, completion: mc.e_2): Any? {
    val context = completion.context
    val wrapped: oc.BaseContinuationImpl = if (context == mc.k_2.V) {
        nc.EmptyContextResult(completion)
    } else {
        nc.ContextResult(completion, context)
    }
    return invoke(receiver, wrapped)
}
