/*
 * Wraps one long, written as field 1 of its own object header. The dispatcher creator with type 2
 * rebuilds it.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A single long value (field 1). Read by ParcelCreatorDispatcher type 2. */
public final class LongData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LongData> CREATOR = new ParcelCreatorDispatcher(2);

    public final long value;

    public LongData(long value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Written for every instance, since a primitive long has no null form. A value of 0 is
        // still present as field 1.
        SafeParcelWriter.writeLong(dest, 1, this.value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
