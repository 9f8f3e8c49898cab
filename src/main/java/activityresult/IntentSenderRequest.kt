package activityresult

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/** A request to start an IntentSender for a result: the sender, fill-in intent and flags. */
class IntentSenderRequest(
    @JvmField val intentSender: IntentSender,
    @JvmField val fillInIntent: Intent?,
    @JvmField val flagsMask: Int,
    @JvmField val flagsValues: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }
}
