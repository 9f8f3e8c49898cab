/*
 * Holds a user entity's binary id with its name, icon and display name, and writes them as a
 * SafeParcel object with field ids 2 to 5 in constructor order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A user entity: id, name, icon and display name (fields 2 to 5). Read by ParcelCreatorDispatcher type 14. */
public final class UserEntity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserEntity> CREATOR = new ParcelCreatorDispatcher(14);

    public final byte[] id;
    public final String name;
    public final String icon;
    public final String displayName;

    /**
     * The id array is kept by reference, not copied.
     */
    public UserEntity(byte[] id, String name, String icon, String displayName) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.displayName = displayName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // The id goes in as a byte array and the rest as strings; any null field is left out,
        // since writeNull is false.
        SafeParcelWriter.writeByteArray(dest, 2, this.id, false);
        SafeParcelWriter.writeString(dest, 3, this.name, false);
        SafeParcelWriter.writeString(dest, 4, this.icon, false);
        SafeParcelWriter.writeString(dest, 5, this.displayName, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
