/*
 * Binder object that the blockstore service calls back with a retrieveBytes answer; code 1 unpacks
 * a status and a response and settles the TaskCompletionSource.
 */
package blockstore

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.google.android.gms.auth.blockstore.RetrieveBytesResponse
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Receives the blockstore service's retrieveBytes answer (a status and the response) and completes
 * the task with the response or the failure.
 */
class RetrieveBytesCallback(private val callback: TaskCompletionSource<*>, private val kind: Int) : Binder(), IInterface {
    init {
        attachInterface(this, DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Only code 1 carries the answer; other codes get Binder's default handling.
        if (code != 1) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface(DESCRIPTOR)
        // Each nullable parcelable is preceded by a 0/1 presence flag, so status must be read
        // before response.
        val status = if (data.readInt() == 0) null else Status.CREATOR.createFromParcel(data)
        val response = if (data.readInt() == 0) null else RetrieveBytesResponse.CREATOR.createFromParcel(data)
        // A present, successful status completes the task with the response, even when that
        // response is null.
        if (status != null && status.isSuccess) {
            @Suppress("UNCHECKED_CAST")
            (callback as TaskCompletionSource<Any?>).setResult(response)
        } else {
            // A missing status fails the task with RESULT_INTERNAL_ERROR.
            callback.setException(ApiException(status ?: Status.RESULT_INTERNAL_ERROR))
        }
        return true
    }

    companion object {
        const val DESCRIPTOR = "com.google.android.gms.auth.blockstore.internal.IRetrieveBytesCallback"
    }
}
