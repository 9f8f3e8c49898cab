/*
 * Wraps one boolean, writes it as field 1 inside its own object header, and is rebuilt by the
 * dispatcher creator with type 4.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A single boolean (field 1). Read by ParcelCreatorDispatcher type 4. */
public final class BooleanData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BooleanData> CREATOR = new ParcelCreatorDispatcher(4);

    public final boolean value;

    public BooleanData(boolean value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // A primitive has no null to skip, so field 1 is written for every instance, false
        // included. A reader therefore always finds it present.
        SafeParcelWriter.writeBoolean(dest, 1, this.value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
