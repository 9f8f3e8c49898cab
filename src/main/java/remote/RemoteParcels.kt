package remote

/** Parcel helpers of the Play services binder calls. */
object RemoteParcels {
    @JvmField
    val initMarker: ClassLoader? = RemoteParcels::class.java.classLoader

    /** Read before a request is written, so the parcel helpers are loaded. */
    @JvmField
    val marker: Int = blockstore.Descriptor.TOKEN
}
