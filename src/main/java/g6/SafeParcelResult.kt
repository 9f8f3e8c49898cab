package g6

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * A result object that a Play services callback sends after its Status (app.binder.BinderStub,
 * KIND_RESULT_STATUS), kept as the SafeParcel bytes it was read from and written back unchanged.
 */
class SafeParcelResult(@JvmField val bytes: ByteArray) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val copy = Parcel.obtain()
        try {
            copy.unmarshall(bytes, 0, bytes.size)
            dest.appendFrom(copy, 0, bytes.size)
        } finally {
            copy.recycle()
        }
    }

    /** Reads one SafeParcel object (header and fields) and makes the result from its bytes. */
    class Creator<T : SafeParcelResult>(private val make: (ByteArray) -> T, private val array: (Int) -> Array<T?>) :
        Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T {
            val start = source.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(source)
            source.setDataPosition(end)
            val copy = Parcel.obtain()
            try {
                copy.appendFrom(source, start, end - start)
                return make(copy.marshall())
            } finally {
                copy.recycle()
            }
        }

        override fun newArray(size: Int): Array<T?> = array(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator(::SafeParcelResult) { arrayOfNulls<SafeParcelResult>(it) }
    }
}
