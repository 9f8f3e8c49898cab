/*
 * Holds one int and two shorts and writes them as a SafeParcel object with field ids 1, 2 and 3.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** One entry: a number and two shorts (fields 1 to 3). Read by ParcelCreatorDispatcher type 23. */
public final class UvmEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UvmEntry> CREATOR = new ParcelCreatorDispatcher(23);

    public final int number;
    public final short first;
    public final short second;

    public UvmEntry(int number, short first, short second) {
        this.number = number;
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // All three values are primitives, so every field is written on each call; the shorts are
        // stored in the parcel at int width.
        SafeParcelWriter.writeInt(dest, 1, this.number);
        SafeParcelWriter.writeShort(dest, 2, this.first);
        SafeParcelWriter.writeShort(dest, 3, this.second);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
