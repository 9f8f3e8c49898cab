package a8

import android.os.Bundle
import android.os.Parcel
import app.binder.BinderStub

/**
 * The result listener binder of a bound-service request: the service reports its result Bundle
 * (onResult) or its error Bundle (onError); either way, or on codes 4 and 5, the request is
 * finished through its connection.
 */
abstract class ResultListenerStub(descriptor: String, @JvmField val request: Any, @JvmField val connection: Connection) :
    BinderStub(descriptor, KIND_RESULT_LISTENER) {

    /** The service connection the request went through; its finisher finishes a request on it. */
    class Connection(@JvmField val finisher: Finisher)

    /** Ends a request on a connection (and unbinds once none is left). */
    fun interface Finisher {
        fun finish(request: Any)
    }

    abstract fun onResult(result: Bundle?)

    abstract fun onError(error: Bundle?)

    override fun dispatch(code: Int, data: Parcel): Boolean = false

    override fun dispatchWithReply(code: Int, data: Parcel, reply: Parcel?): Boolean = false
}
