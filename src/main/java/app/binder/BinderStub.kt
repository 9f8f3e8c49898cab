/*
 * Routes incoming Binder transactions according to the kind fixed at construction. Kinds 0 and 4
 * parse their callbacks here: bundle results for a listener, or a status plus result for a task
 * completion. Kinds 1 to 3 hand the parcel to subclass methods, and any other kind gets Binder's
 * default handling. Codes above LAST_CALL_TRANSACTION first go to Binder's own handling, while
 * lower codes must carry this stub's interface token. After the expected arguments are read,
 * checkNoUnreadData rejects parcels that still hold bytes.
 */
package app.binder

import android.os.BadParcelableException
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil

abstract class BinderStub : Binder, IInterface {

    /**
     * Read on every transaction to pick a branch in onTransact. Kind 0 assumes this object is an
     * a8.ResultListenerStub and kind 4 an h6.StatusResultStub; otherwise the cast throws
     * ClassCastException.
     */
    val kind: Int

    /**
     * Registers no descriptor, so interfaceDescriptor stays null, and the interface check that
     * kinds 0 to 4 run for ordinary codes needs the two-argument form.
     */
    constructor(kind: Int) : super() {
        this.kind = kind
    }

    constructor(descriptor: String, kind: Int) : super() {
        this.kind = kind
        // Sets the descriptor that enforceInterface compares against, and lets
        // queryLocalInterface(descriptor) return this object to callers in the same process.
        attachInterface(this, descriptor)
    }

    override fun asBinder(): IBinder = this

    @Throws(RemoteException::class)
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        return when (kind) {
            KIND_RESULT_LISTENER -> {
                // Codes above LAST_CALL_TRANSACTION are Binder system codes. If super declines
                // one, the when below matches none of 2 to 5 and the result is false.
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) return true
                } else {
                    // Throws SecurityException when the caller wrote a different interface token.
                    data.enforceInterface(interfaceDescriptor!!)
                }
                val stub = this as a8.ResultListenerStub
                when (code) {
                    2 -> {
                        // The bundle may be null when the sender wrote a null marker, and it is
                        // passed on as is.
                        val bundle = data.readTypedObject(Bundle.CREATOR)
                        checkNoUnreadData(data)
                        stub.onResult(bundle)
                        true
                    }
                    3 -> {
                        val bundle = data.readTypedObject(Bundle.CREATOR)
                        checkNoUnreadData(data)
                        stub.onError(bundle)
                        true
                    }
                    // Codes 4 and 5 ignore their bundle but still read it, so that
                    // checkNoUnreadData sees an empty remainder. Both then finish stub.request
                    // through the connection's finisher.
                    4 -> {
                        data.readTypedObject(Bundle.CREATOR)
                        checkNoUnreadData(data)
                        stub.connection.finisher.finish(stub.request)
                        true
                    }
                    5 -> {
                        data.readTypedObject(Bundle.CREATOR)
                        checkNoUnreadData(data)
                        stub.connection.finisher.finish(stub.request)
                        true
                    }
                    else -> false
                }
            }

            // Because of ||, dispatch runs only when Binder's own handling declined the system
            // code.
            KIND_DISPATCH ->
                if (code > IBinder.LAST_CALL_TRANSACTION) super.onTransact(code, data, reply, flags) || dispatch(code, data)
                else { data.enforceInterface(interfaceDescriptor!!); dispatch(code, data) }

            KIND_DISPATCH_WITH_REPLY ->
                if (code > IBinder.LAST_CALL_TRANSACTION) super.onTransact(code, data, reply, flags) || dispatchWithReply(code, data, reply)
                else { data.enforceInterface(interfaceDescriptor!!); dispatchWithReply(code, data, reply) }

            KIND_HANDLE_CALLBACK ->
                if (code > IBinder.LAST_CALL_TRANSACTION) super.onTransact(code, data, reply, flags) || handleCallback(code, data, reply)
                else { data.enforceInterface(interfaceDescriptor!!); handleCallback(code, data, reply) }

            KIND_RESULT_STATUS -> {
                // ok is true only for a system code that super handled. Ordinary codes get the
                // token check and then fall through to parsing with ok false.
                val ok = if (code > IBinder.LAST_CALL_TRANSACTION) super.onTransact(code, data, reply, flags)
                else { data.enforceInterface(interfaceDescriptor!!); false }
                if (!ok) {
                    val stub = this as h6.StatusResultStub
                    when (code) {
                        1 -> {
                            // The cast to non-null Status throws if the sender wrote a null
                            // status, while the result may be null.
                            val status = data.readTypedObject(Status.CREATOR) as Status
                            val result = data.readTypedObject(g6.SafeParcelResult.CREATOR) as g6.SafeParcelResult?
                            checkNoUnreadData(data)
                            // Completes stub.completion with the result when the status is a
                            // success, otherwise with an ApiException built from the status.
                            TaskUtil.setResultOrApiException(status, result, stub.completion)
                        }
                        // Codes 2 to 5 consume both arguments and pass the leftover check, then
                        // reject the call by throwing UnsupportedOperationException.
                        2 -> {
                            data.readTypedObject(Status.CREATOR)
                            data.readTypedObject(g6.SafeParcelResult.CREATOR)
                            checkNoUnreadData(data)
                            throw UnsupportedOperationException()
                        }
                        3 -> {
                            data.readTypedObject(Status.CREATOR)
                            data.readTypedObject(g6.SafeParcelResult.CREATOR)
                            checkNoUnreadData(data)
                            throw UnsupportedOperationException()
                        }
                        4 -> {
                            data.readTypedObject(Status.CREATOR)
                            data.readTypedObject(g6.SafeParcelResult.CREATOR)
                            checkNoUnreadData(data)
                            throw UnsupportedOperationException()
                        }
                        5 -> {
                            data.readTypedObject(Status.CREATOR)
                            data.readTypedObject(g6.SafeParcelResult.CREATOR)
                            checkNoUnreadData(data)
                            throw UnsupportedOperationException()
                        }
                        else -> return false
                    }
                }
                // Reached only for a handled system code or a completed code 1.
                true
            }

            else -> super.onTransact(code, data, reply, flags)
        }
    }

    abstract fun dispatch(code: Int, data: Parcel): Boolean

    abstract fun dispatchWithReply(code: Int, data: Parcel, reply: Parcel?): Boolean

    /**
     * By default this declines every code, so a kind-3 stub that does not override it answers
     * false.
     */
    open fun handleCallback(code: Int, data: Parcel, reply: Parcel?): Boolean = false

    companion object {
        const val KIND_RESULT_LISTENER = 0
        const val KIND_DISPATCH = 1
        const val KIND_DISPATCH_WITH_REPLY = 2
        const val KIND_HANDLE_CALLBACK = 3
        const val KIND_RESULT_STATUS = 4

        @JvmStatic
        fun checkNoUnreadData(parcel: Parcel) {
            // dataAvail is dataSize minus dataPosition. For example, a 40-byte parcel with 32
            // bytes read leaves 8, which throws.
            val leftover = parcel.dataAvail()
            if (leftover > 0) throw BadParcelableException(
                "Parcel data not fully consumed, unread size: $leftover"
            )
        }
    }
}
