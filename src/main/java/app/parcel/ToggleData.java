/*
 * Wraps one boolean and writes it as a SafeParcel object with a single field, id 1.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A single on/off toggle (field 1). Read by ParcelCreatorDispatcher type 3. */
public final class ToggleData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ToggleData> CREATOR = new ParcelCreatorDispatcher(3);

    public final boolean value;

    public ToggleData(boolean value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // A boolean has no null case, so field 1 is written on every call, unlike the optional
        // string fields of the other types.
        SafeParcelWriter.writeBoolean(dest, 1, this.value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
