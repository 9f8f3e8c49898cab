/*
 * Holds an entity's id, name and icon and writes them as a SafeParcel object with field ids 2, 3
 * and 4; field 1 is never written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** An entity: id, name and icon (fields 2 to 4). Read by ParcelCreatorDispatcher type 12. */
public final class RelyingPartyEntity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RelyingPartyEntity> CREATOR = new ParcelCreatorDispatcher(12);

    public final String id;
    public final String name;
    public final String icon;

    public RelyingPartyEntity(String id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields sit between the header calls so finishObjectHeader can record the total size;
        // null strings are omitted rather than written, since writeNull is false.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, this.id, false);
        SafeParcelWriter.writeString(dest, 3, this.name, false);
        SafeParcelWriter.writeString(dest, 4, this.icon, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
