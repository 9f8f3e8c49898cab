/*
 * Holds three immutable byte strings and an int, written as fields 1 to 3 and 4. Each byte string
 * is converted to a plain array only at write time. The dispatcher creator with type 6 rebuilds
 * it.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.bytes.ImmutableBytes;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Key material: three byte strings (fields 1 to 3) and a number (field 4). Read by ParcelCreatorDispatcher type 6. */
public final class KeyMaterialData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<KeyMaterialData> CREATOR = new ParcelCreatorDispatcher(6);

    public final ImmutableBytes first;
    public final ImmutableBytes second;
    public final ImmutableBytes third;
    public final int number;

    public KeyMaterialData(ImmutableBytes first, ImmutableBytes second, ImmutableBytes third, int number) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.number = number;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // The null check both avoids calling toByteArray on null and leaves field 1 out, since
        // writeByteArray skips a null array when writeNull is false. The same pattern covers
        // fields 2 and 3.
        SafeParcelWriter.writeByteArray(dest, 1, this.first == null ? null : this.first.toByteArray(), false);
        SafeParcelWriter.writeByteArray(dest, 2, this.second == null ? null : this.second.toByteArray(), false);
        SafeParcelWriter.writeByteArray(dest, 3, this.third == null ? null : this.third.toByteArray(), false);
        // number is primitive, so field 4 is always written. Readers cannot tell an unset number
        // from 0.
        SafeParcelWriter.writeInt(dest, 4, this.number);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
