package mc

/** The context key of the continuation interceptor. */
object InterceptorKey {
    @JvmField
    val KEY: kotlin.coroutines.CoroutineContext.Key<kotlin.coroutines.ContinuationInterceptor> =
        kotlin.coroutines.ContinuationInterceptor.Key
}
