package parcelables

import android.os.Parcel
import android.os.Parcelable

/** A list's saved scroll state: anchor position, offset and whether the layout anchors at the end. */
class SimpleParcelData : Parcelable {
    @JvmField var x: Int = 0
    @JvmField var y: Int = 0
    @JvmField var flag: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(x)
        dest.writeInt(y)
        dest.writeInt(if (flag) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = MultiParcelCreator(0)
    }
}

/** A full-span item of a staggered grid: position, gap direction, whether it has unwanted gaps, and its gaps. */
class IntArrayParcelData : Parcelable {
    @JvmField var x: Int = 0
    @JvmField var y: Int = 0
    @JvmField var flag: Boolean = false
    @JvmField var data: IntArray? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(x)
        dest.writeInt(y)
        dest.writeInt(if (flag) 1 else 0)
        val gaps = data
        if (gaps != null && gaps.isNotEmpty()) {
            dest.writeInt(gaps.size)
            dest.writeIntArray(gaps)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = MultiParcelCreator(1)
    }
}

/** A staggered grid's saved state: anchor, span offsets and lookup, layout flags and full-span items. */
class ExtendedParcelData : Parcelable {
    @JvmField var x: Int = 0
    @JvmField var y: Int = 0
    @JvmField var intArray1Size: Int = 0
    @JvmField var intArray1: IntArray? = null
    @JvmField var intArray2Size: Int = 0
    @JvmField var intArray2: IntArray? = null
    @JvmField var firstFlag: Boolean = false
    @JvmField var secondFlag: Boolean = false
    @JvmField var thirdFlag: Boolean = false
    @JvmField var arrayList: MutableList<Any?>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(x)
        dest.writeInt(y)
        dest.writeInt(intArray1Size)
        if (intArray1Size > 0) dest.writeIntArray(intArray1)
        dest.writeInt(intArray2Size)
        if (intArray2Size > 0) dest.writeIntArray(intArray2)
        dest.writeInt(if (firstFlag) 1 else 0)
        dest.writeInt(if (secondFlag) 1 else 0)
        dest.writeInt(if (thirdFlag) 1 else 0)
        dest.writeList(arrayList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = MultiParcelCreator(2)
    }
}
