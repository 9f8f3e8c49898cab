/*
 * Wraps a list of entries and writes it as a SafeParcel object whose only field, id 1, is a typed
 * list.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

/** A list of UvmEntry entries (field 1). Read by ParcelCreatorDispatcher type 22. */
public final class UvmEntries extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UvmEntries> CREATOR = new ParcelCreatorDispatcher(22);

    public final ArrayList versions;

    public UvmEntries(ArrayList versions) {
        this.versions = versions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // writeTypedList writes each element through its own writeToParcel, so the list needs
        // Parcelable items such as UvmEntry; a null list leaves field 1 out.
        SafeParcelWriter.writeTypedList(dest, 1, this.versions, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
