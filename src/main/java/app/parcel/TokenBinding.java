/*
 * Holds a token binding's status and id and writes them as a SafeParcel object with field ids 2
 * and 3; field 1 is not used.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A token binding: status and id (fields 2 and 3). Read by ParcelCreatorDispatcher type 18. */
public final class TokenBinding extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenBinding> CREATOR = new ParcelCreatorDispatcher(18);

    public final String status;
    public final String id;

    public TokenBinding(String status, String id) {
        this.status = status;
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Status goes before id to follow field order 2 then 3; either string is left out when
        // null rather than written as null.
        SafeParcelWriter.writeString(dest, 2, this.status, false);
        SafeParcelWriter.writeString(dest, 3, this.id, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
