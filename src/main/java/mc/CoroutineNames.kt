package mc

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** A continuation of any result. */
typealias e_2 = kotlin.coroutines.Continuation<Any?>

/** A continuation interceptor. */
typealias g_2 = ContinuationInterceptor

/** The empty coroutine context. */
object k_2 {
    @JvmField
    val V: CoroutineContext = EmptyCoroutineContext
}

/** The context key of the continuation interceptor. */
object f_2 {
    @JvmField
    val V: CoroutineContext.Key<ContinuationInterceptor> = ContinuationInterceptor
}
