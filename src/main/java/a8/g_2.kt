package a8

import android.os.Bundle
import android.os.Parcel
import app.binder.BinderStub

/**
 * The result listener binder of a bound-service request: the service reports its result Bundle
 * (d) or its error Bundle (l); either way, or on codes 4 and 5, the request h is finished
 * through its connection i.
 */
abstract class g_2(descriptor: String, @JvmField val h: Any, @JvmField val i: Connection) :
    BinderStub(descriptor, KIND_RESULT_LISTENER) {

    /** The service connection the request went through; e finishes a request on it. */
    class Connection(@JvmField val e: Finisher)

    /** Ends a request on a connection (and unbinds once none is left). */
    fun interface Finisher {
        fun c(request: Any)
    }

    abstract fun d(result: Bundle?)

    abstract fun l(error: Bundle?)

    override fun dispatch(code: Int, data: Parcel): Boolean = false

    override fun dispatchWithReply(code: Int, data: Parcel, reply: Parcel?): Boolean = false
}
