/*
 * Gives identity binder code this object's class loader and a typed-parcelable writer that
 * delegates to the blockstore parcel helpers.
 */
package identity

import android.os.Parcel
import android.os.Parcelable
import blockstore.BlockstoreParcels

/** Parcel helpers of the identity binder calls. */
object IdentityParcels {
    @JvmField
    val initMarker: ClassLoader? = IdentityParcels::class.java.classLoader

    @JvmStatic
    fun writeTypedObject(parcel: Parcel, value: Parcelable?) = BlockstoreParcels.writeTypedObject(parcel, value)
}
