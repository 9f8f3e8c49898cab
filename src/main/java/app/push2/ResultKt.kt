package app.push2

fun failure(exception: Throwable): hc.g_2 = hc.g_2(exception)

/**
 * Values that are not hc.g_2 pass without effect; an hc.g_2 rethrows its exception V.
 */
fun Any?.throwOnFailure() {
    if (this is hc.g_2) throw V
}
