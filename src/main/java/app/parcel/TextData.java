/*
 * Wraps one string and writes it as a SafeParcel object with a single field, id 1; a null string
 * gives an object with a header and no fields, because writeNull is false.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A single string (field 1). Read by ParcelCreatorDispatcher type 5. */
public final class TextData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TextData> CREATOR = new ParcelCreatorDispatcher(5);

    public final String text;

    public TextData(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.text, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
