package app.push2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted as interceptedContinuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

fun <R, T> (suspend R.() -> T).createCoroutineFrom(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    // Blocks compiled as coroutines build themselves; others get a wrapper that depends on
    // whether the completion carries an empty context.
    return createCoroutineUnintercepted(receiver, completion)
}

fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // The interceptor of the continuation's context runs at most once per continuation; the
    // result is cached.
    return interceptedContinuation()
}

fun <R, T> (suspend R.() -> T).callSuspendBlock(receiver: R, completion: Continuation<T>): Any? {
    // The completion is wrapped as a continuation, then the block is invoked.
    return startCoroutineUninterceptedOrReturn(receiver, completion)
}
