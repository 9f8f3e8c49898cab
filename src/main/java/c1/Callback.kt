package c1

/** Settles a future made by CallbackToFutureAdapter. */
typealias Callback = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
