package callbacks

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

/** The remote result callback of a parcelled result receiver. */
interface ResultReceiverCallback : IInterface {
    companion object {
        const val DESCRIPTOR = "android.support.v4.os.IResultReceiver"
    }
}

/** A ResultReceiverCallback in another process, reached through its binder. */
class ResultReceiverCallbackProxy : ResultReceiverCallback {
    @JvmField
    var remote: IBinder? = null

    override fun asBinder(): IBinder? = remote
}

/** Starting values of a parcelled result receiver. */
object ResultReceiverConstants {
    /** A receiver read from a parcel is never local. */
    @JvmField
    val initValue: Boolean = false
}

/** A result receiver read from a parcel: it forwards results to the sender's callbacks. */
class ParcelledResultReceiver : Parcelable {
    @JvmField
    var callback: ResultReceiverCallback? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStrongBinder(callback?.asBinder())
    }
}
