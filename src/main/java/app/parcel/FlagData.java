/*
 * Stores one boolean flag as field 1 of its own header. It is rebuilt by the dispatcher creator
 * with type 1, which is all that separates it from the other single-boolean classes.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A single boolean flag (field 1). Read by ParcelCreatorDispatcher type 1. */
public final class FlagData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FlagData> CREATOR = new ParcelCreatorDispatcher(1);

    public final boolean value;

    public FlagData(boolean value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Field 1 is written unconditionally because the value is primitive. Readers see it for
        // both true and false.
        SafeParcelWriter.writeBoolean(dest, 1, this.value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
