package app.push2

fun vc.p_2.createCoroutineFrom(receiver: mc.e_2, completion: mc.e_2): mc.e_2 {
    // Blocks that are oc.a_2 build the coroutine themselves through g, so no wrapper is made.
    if (this is oc.a_2) {
        return g(receiver, completion)
    }
    val context = completion.context
    // The wrapper depends on whether the completion carries an empty context
    return if (context == mc.k_2.V) {
        nc.b_2(completion, receiver, this)
    } else {
        nc.c_2(completion, context, this, receiver)
    }
}

fun mc.e_2.intercepted(): mc.e_2 {
    // Continuations that are not oc.c_2 are returned unchanged, without looking for an
    // interceptor.
    val continuation = this as? oc.c_2 ?: return this
    // A value already cached in X is reused, so the interceptor runs at most once per
    // continuation.
    continuation.X?.let { return it }
    val interceptor = continuation.context.get(mc.f_2.V) as mc.g_2?
    val intercepted: mc.e_2 = if (interceptor != null) {
        jd.g_2(interceptor as ed.y_2, continuation)
    } else {
        continuation
    }
    // Cache the result so later calls reuse it
    continuation.X = intercepted
    return intercepted
}

fun vc.p_2.callSuspendBlock(receiver: Any?, completion: mc.e_2): Any? {
    val context = completion.context
    val wrapped: oc.a_2 = if (context == mc.k_2.V) {
        nc.d_2(completion)
    } else {
        nc.e_2(completion, context)
    }
    return invoke(receiver, wrapped)
}
