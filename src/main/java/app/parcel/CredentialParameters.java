/*
 * Pairs a type string with a boxed algorithm number, written as fields 2 and 3. The dispatcher
 * creator with type 11 reads it back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A credential parameter: type and algorithm (fields 2 and 3). Read by ParcelCreatorDispatcher type 11. */
public final class CredentialParameters extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialParameters> CREATOR = new ParcelCreatorDispatcher(11);

    public final String type;
    /**
     * Boxed so an unset algorithm can be null and omitted from the parcel. An algorithm of 0 is
     * still written as a value.
     */
    public final Integer algorithm;

    public CredentialParameters(String type, Integer algorithm) {
        this.type = type;
        this.algorithm = algorithm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, this.type, false);
        // writeIntegerObject with writeNull false skips field 3 when algorithm is null, otherwise
        // it writes the int.
        SafeParcelWriter.writeIntegerObject(dest, 3, this.algorithm, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
