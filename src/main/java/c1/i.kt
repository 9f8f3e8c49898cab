package c1

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Completes a future: a with a value, b with a failure. */
class i(private val completer: CallbackToFutureAdapter.Completer<Any?>) {
    fun a(value: Any?): Boolean = completer.set(value)

    fun b(throwable: Throwable): Boolean = completer.setException(throwable)
}
