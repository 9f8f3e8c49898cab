package auth

import blockstore.Descriptor

object AuthParcels {
    /** Read before a request is written, so the parcel helpers are loaded. */
    @JvmField
    val marker: Int = Descriptor.TOKEN
}
