/*
 * Collects four nested output objects and one string and writes them as fields 1 through 5. Unlike
 * AuthenticationExtensions, numbering starts at 1 here. Reading goes through the dispatcher
 * creator with type 24, which must expect this layout.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Client extension outputs (fields 1 to 5). Read by ParcelCreatorDispatcher type 24. */
public final class ClientExtensionOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ClientExtensionOutputs> CREATOR = new ParcelCreatorDispatcher(24);

    public final UvmEntries entries;
    public final KeyOutputs keyOutputs;
    public final CredentialProperties properties;
    public final ScopeData scopeOutputs;
    public final String text;

    public ClientExtensionOutputs(UvmEntries entries, KeyOutputs keyOutputs, CredentialProperties properties, ScopeData scopeOutputs, String text) {
        this.entries = entries;
        this.keyOutputs = keyOutputs;
        this.properties = properties;
        this.scopeOutputs = scopeOutputs;
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Each nested parcelable writes its own header, so its internal field numbers are
        // independent of fields 1 to 5 here. A null member is skipped rather than written.
        SafeParcelWriter.writeParcelable(dest, 1, this.entries, flags, false);
        SafeParcelWriter.writeParcelable(dest, 2, this.keyOutputs, flags, false);
        SafeParcelWriter.writeParcelable(dest, 3, this.properties, flags, false);
        SafeParcelWriter.writeParcelable(dest, 4, this.scopeOutputs, flags, false);
        // The plain string comes last as field 5. When text is null, field 5 is omitted and
        // nothing follows the four parcelables.
        SafeParcelWriter.writeString(dest, 5, this.text, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
