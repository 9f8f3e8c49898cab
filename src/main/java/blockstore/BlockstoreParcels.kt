package blockstore

import android.os.Parcel
import android.os.Parcelable

/** Parcel helpers of the Play services binder calls. */
object BlockstoreParcels {
    @JvmField
    val initMarker: ClassLoader? = BlockstoreParcels::class.java.classLoader

    /** Writes 1 and the object, or 0 for null. */
    @JvmStatic
    fun writeTypedObject(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
