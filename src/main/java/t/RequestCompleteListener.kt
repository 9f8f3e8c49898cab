package t

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Waits for a capture request to complete; [completer] settles the waiting future. */
class RequestCompleteListener {
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}
