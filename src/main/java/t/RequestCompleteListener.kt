package t

import c1.Callback

/** Waits for a capture request to complete; [completer] settles the waiting future. */
class RequestCompleteListener {
    @JvmField
    var completer: Callback? = null
}
