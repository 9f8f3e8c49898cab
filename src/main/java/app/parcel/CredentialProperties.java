/*
 * Wraps one boolean as field 1, in the same layout as BooleanData. Only the dispatcher type number
 * 26 tells the two apart when read.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A single boolean (field 1). Read by ParcelCreatorDispatcher type 26. */
public final class CredentialProperties extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialProperties> CREATOR = new ParcelCreatorDispatcher(26);

    public final boolean value;

    public CredentialProperties(boolean value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Always written, since a primitive boolean cannot be null. A false value therefore still
        // appears as field 1.
        SafeParcelWriter.writeBoolean(dest, 1, this.value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
