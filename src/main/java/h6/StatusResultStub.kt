package h6

import android.os.Parcel
import app.binder.BinderStub
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * The callback binder of a Play services call that answers with a Status and a result: the
 * result (or an ApiException from the Status) completes the task.
 */
open class StatusResultStub(descriptor: String, @JvmField val completion: TaskCompletionSource<Any?>) :
    BinderStub(descriptor, KIND_RESULT_STATUS) {
    override fun dispatch(code: Int, data: Parcel): Boolean = false

    override fun dispatchWithReply(code: Int, data: Parcel, reply: Parcel?): Boolean = false
}
