/*
 * Describes one credential by type string, id bytes and transport list, written as fields 2, 3 and
 * 4 of one object header. The dispatcher creator with type 10 reads it back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

/** A credential descriptor: type, id and transports (fields 2 to 4). Read by ParcelCreatorDispatcher type 10. */
public final class CredentialDescriptor extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialDescriptor> CREATOR = new ParcelCreatorDispatcher(10);

    public final String type;
    public final byte[] id;
    /**
     * Raw list whose elements must be Parcelable for writeTypedList at field 4. The element type
     * is not checked until writing.
     */
    public final ArrayList transports;

    public CredentialDescriptor(String type, byte[] id, ArrayList transports) {
        this.type = type;
        this.id = id;
        this.transports = transports;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, this.type, false);
        SafeParcelWriter.writeByteArray(dest, 3, this.id, false);
        // A null transports list omits field 4, while an empty list writes a count of 0, so
        // readers can distinguish the two.
        SafeParcelWriter.writeTypedList(dest, 4, this.transports, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
