/*
 * Wraps one string, writes it as field 1 of its own object header, and is rebuilt by the
 * dispatcher creator with type 16.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A single string (field 1). Read by ParcelCreatorDispatcher type 16. */
public final class ChannelData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelData> CREATOR = new ParcelCreatorDispatcher(16);

    public final String text;

    public ChannelData(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull false, a null text leaves field 1 out, while an empty string is still
        // written, so a reader can tell the two cases apart.
        SafeParcelWriter.writeString(dest, 1, this.text, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
