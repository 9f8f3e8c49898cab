package request

/** A request written to a parcel. */
typealias ParcelableRequest = android.os.Parcelable
