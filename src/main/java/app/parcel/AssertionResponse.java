/*
 * Holds five byte arrays and writes them as SafeParcel fields 2 through 6 inside one object
 * header. The dispatcher creator rebuilds them on the reading side, so these field numbers and
 * that reader must change together.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** An assertion response: five byte arrays (fields 2 to 6). Read by ParcelCreatorDispatcher's default type. */
public final class AssertionResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AssertionResponse> CREATOR = new ParcelCreatorDispatcher(29);

    public final byte[] first;
    public final byte[] second;
    public final byte[] third;
    public final byte[] fourth;
    public final byte[] fifth;

    public AssertionResponse(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader returns the header's position, and finishObjectHeader uses it to patch
        // in the total length, so every field write has to sit between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull false, a null array is skipped entirely, so the reader finds field 2
        // absent rather than empty. The same holds for fields 3 to 6.
        SafeParcelWriter.writeByteArray(dest, 2, this.first, false);
        SafeParcelWriter.writeByteArray(dest, 3, this.second, false);
        SafeParcelWriter.writeByteArray(dest, 4, this.third, false);
        SafeParcelWriter.writeByteArray(dest, 5, this.fourth, false);
        SafeParcelWriter.writeByteArray(dest, 6, this.fifth, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
