/*
 * Pairs a boolean with an optional byte string and writes them as a SafeParcel object, with field
 * 1 for the flag and field 2 for the bytes.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.bytes.ImmutableBytes;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A flag and a byte string (fields 1 and 2). Read by ParcelCreatorDispatcher type 28. */
public final class ScopeData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ScopeData> CREATOR = new ParcelCreatorDispatcher(28);

    public final boolean value;
    public final ImmutableBytes bytes;

    public ScopeData(boolean value, ImmutableBytes bytes) {
        this.value = value;
        this.bytes = bytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, this.value);
        // ImmutableBytes becomes a plain byte array for the writer; when bytes is null, null is
        // passed and field 2 is left out, while field 1 is written every time.
        SafeParcelWriter.writeByteArray(dest, 2, this.bytes == null ? null : this.bytes.toByteArray(), false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
