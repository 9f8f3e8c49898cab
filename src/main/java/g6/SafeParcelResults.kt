package g6

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * A result object that a Play services callback sends after its Status (app.binder.BinderStub,
 * KIND_RESULT_STATUS), kept as the SafeParcel bytes it was read from and written back unchanged.
 */
abstract class SafeParcelResult(@JvmField val bytes: ByteArray) : Parcelable {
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
}

class e_2(bytes: ByteArray) : SafeParcelResult(bytes) {
    companion object {
        @JvmField
        val CREATOR = Creator(::e_2) { arrayOfNulls<e_2>(it) }
    }
}

class h_2(bytes: ByteArray) : SafeParcelResult(bytes) {
    companion object {
        @JvmField
        val CREATOR = Creator(::h_2) { arrayOfNulls<h_2>(it) }
    }
}

class a_2(bytes: ByteArray) : SafeParcelResult(bytes) {
    companion object {
        @JvmField
        val CREATOR = Creator(::a_2) { arrayOfNulls<a_2>(it) }
    }
}

class f_2(bytes: ByteArray) : SafeParcelResult(bytes) {
    companion object {
        @JvmField
        val CREATOR = Creator(::f_2) { arrayOfNulls<f_2>(it) }
    }
}

class g_2(bytes: ByteArray) : SafeParcelResult(bytes) {
    companion object {
        @JvmField
        val CREATOR = Creator(::g_2) { arrayOfNulls<g_2>(it) }
    }
}
