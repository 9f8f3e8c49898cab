/*
 * Three parcelable saved states of list layouts, each writing its fields to a parcel as ints in a
 * fixed order, with booleans stored as 1 or 0. The staggered state nests a list through writeList,
 * and each class exposes as its creator a MultiParcelCreator picked by a distinct number.
 */
package parcelables

import android.os.Parcel
import android.os.Parcelable

/** A list's saved scroll state: anchor position, offset and whether the layout anchors at the end. */
class LinearSavedState : Parcelable {
    @JvmField var anchorPosition: Int = 0
    @JvmField var anchorOffset: Int = 0
    @JvmField var anchorLayoutFromEnd: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(anchorPosition)
        dest.writeInt(anchorOffset)
        // Whatever reads this state must take the three ints back in this order.
        dest.writeInt(if (anchorLayoutFromEnd) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = MultiParcelCreator(0)
    }
}

/** A full-span item of a staggered grid: position, gap direction, whether it has unwanted gaps, and its gaps. */
class FullSpanItem : Parcelable {
    @JvmField var position: Int = 0
    @JvmField var gapDir: Int = 0
    @JvmField var hasUnwantedGapAfter: Boolean = false
    @JvmField var gapPerSpan: IntArray? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        dest.writeInt(gapDir)
        dest.writeInt(if (hasUnwantedGapAfter) 1 else 0)
        // Read once into a local so Kotlin can smart-cast it after the null check.
        val gaps = gapPerSpan
        if (gaps != null && gaps.isNotEmpty()) {
            dest.writeInt(gaps.size)
            dest.writeIntArray(gaps)
        } else {
            // A null and an empty gap array both become a single count of 0 with no array after
            // it, so a reader cannot tell them apart.
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = MultiParcelCreator(1)
    }
}

/** A staggered grid's saved state: anchor, span offsets and lookup, layout flags and full-span items. */
class StaggeredSavedState : Parcelable {
    @JvmField var anchorPosition: Int = 0
    @JvmField var visibleAnchorPosition: Int = 0
    @JvmField var spanOffsetsSize: Int = 0
    @JvmField var spanOffsets: IntArray? = null
    @JvmField var spanLookupSize: Int = 0
    @JvmField var spanLookup: IntArray? = null
    @JvmField var reverseLayout: Boolean = false
    @JvmField var anchorLayoutFromEnd: Boolean = false
    @JvmField var lastLayoutRtl: Boolean = false
    @JvmField var fullSpanItems: MutableList<Any?>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(anchorPosition)
        dest.writeInt(visibleAnchorPosition)
        dest.writeInt(spanOffsetsSize)
        // Each array goes out only after its size and only when that size is positive; for
        // example, spanOffsetsSize 0 writes just the 0. The size fields, not the arrays, decide
        // this.
        if (spanOffsetsSize > 0) dest.writeIntArray(spanOffsets)
        dest.writeInt(spanLookupSize)
        if (spanLookupSize > 0) dest.writeIntArray(spanLookup)
        dest.writeInt(if (reverseLayout) 1 else 0)
        dest.writeInt(if (anchorLayoutFromEnd) 1 else 0)
        dest.writeInt(if (lastLayoutRtl) 1 else 0)
        // Parcel.writeList writes -1 for a null list, and otherwise the count followed by each
        // element with its type tag.
        dest.writeList(fullSpanItems)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = MultiParcelCreator(2)
    }
}
