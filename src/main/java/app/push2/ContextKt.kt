package app.push2

import kotlin.coroutines.CoroutineContext

/** The element of this context under the key, or null. */
fun CoroutineContext.A(key: CoroutineContext.Key<*>): CoroutineContext.Element? = get(key)
