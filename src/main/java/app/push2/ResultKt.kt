@file:JvmName("ResultKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push2

fun failure(exception: Throwable): Any = kotlin.createFailure(exception)

/**
 * Values that are not a Result failure pass without effect; a failure rethrows its exception.
 */
fun Any?.throwOnFailure() {
    if (this is Result.Failure) throw exception
}
