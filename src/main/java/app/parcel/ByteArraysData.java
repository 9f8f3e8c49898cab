/*
 * Wraps a two-level byte array and writes it as field 1 of its own object header. The dispatcher
 * creator with type 7 rebuilds it.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A list of byte arrays (field 1). Read by ParcelCreatorDispatcher type 7. */
public final class ByteArraysData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteArraysData> CREATOR = new ParcelCreatorDispatcher(7);

    public final byte[][] arrays;

    public ByteArraysData(byte[][] arrays) {
        this.arrays = arrays;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Writes the outer length and then each inner array. A null outer array, with writeNull
        // false, leaves field 1 out entirely, which differs from an empty array of length 0.
        SafeParcelWriter.writeByteArrayArray(dest, 1, this.arrays, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
