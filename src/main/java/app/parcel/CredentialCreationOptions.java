/*
 * Gathers the options for creating a credential and writes thirteen values as fields 2 through 14,
 * with field 1 unused. Nested objects such as the relying party, user and extensions run their own
 * writeToParcel inside this header. Lists go through writeTypedList and boxed numbers through the
 * Object writers, so every reference member can be null and is then omitted. The dispatcher
 * creator with type 8 reads the layout back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

/** Credential creation options: relying party, user, challenge, parameters, timeout, excluded credentials, selection criteria, request id, token binding, attestation, extensions and the rest (fields 2 to 14). Read by ParcelCreatorDispatcher type 8. */
public final class CredentialCreationOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialCreationOptions> CREATOR = new ParcelCreatorDispatcher(8);

    public final RelyingPartyEntity relyingParty;
    public final UserEntity user;
    public final byte[] challenge;
    /**
     * A raw list with no element type checked at compile time. writeTypedList needs each element
     * to be Parcelable, so a non-Parcelable element only fails at write time.
     */
    public final ArrayList parameters;
    /**
     * Boxed so that null can mean no timeout given, and writeDoubleObject then omits field 6
     * instead of writing 0.0.
     */
    public final Double timeoutSeconds;
    public final ArrayList excludeList;
    public final SelectionCriteria selectionCriteria;
    /**
     * Boxed for the same reason: a null requestId leaves field 9 out, while 0 is written as a real
     * value.
     */
    public final Integer requestId;
    public final TokenBinding tokenBinding;
    public final String attestation;
    public final AuthenticationExtensions extensions;
    public final String jsonOptions;
    public final ResultReceiver resultReceiver;

    public CredentialCreationOptions(RelyingPartyEntity relyingParty, UserEntity user, byte[] challenge, ArrayList parameters, Double timeoutSeconds, ArrayList excludeList, SelectionCriteria selectionCriteria, Integer requestId, TokenBinding tokenBinding, String attestation, AuthenticationExtensions extensions, String jsonOptions, ResultReceiver resultReceiver) {
        this.relyingParty = relyingParty;
        this.user = user;
        this.challenge = challenge;
        this.parameters = parameters;
        this.timeoutSeconds = timeoutSeconds;
        this.excludeList = excludeList;
        this.selectionCriteria = selectionCriteria;
        this.requestId = requestId;
        this.tokenBinding = tokenBinding;
        this.attestation = attestation;
        this.extensions = extensions;
        this.jsonOptions = jsonOptions;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 2, this.relyingParty, flags, false);
        SafeParcelWriter.writeParcelable(dest, 3, this.user, flags, false);
        SafeParcelWriter.writeByteArray(dest, 4, this.challenge, false);
        // Writes the list size and then each element with its own header. A null list is omitted,
        // while an empty list is written with size 0.
        SafeParcelWriter.writeTypedList(dest, 5, this.parameters, false);
        // With writeNull false, a null timeout writes nothing at all for field 6.
        SafeParcelWriter.writeDoubleObject(dest, 6, this.timeoutSeconds, false);
        SafeParcelWriter.writeTypedList(dest, 7, this.excludeList, false);
        SafeParcelWriter.writeParcelable(dest, 8, this.selectionCriteria, flags, false);
        SafeParcelWriter.writeIntegerObject(dest, 9, this.requestId, false);
        SafeParcelWriter.writeParcelable(dest, 10, this.tokenBinding, flags, false);
        SafeParcelWriter.writeString(dest, 11, this.attestation, false);
        SafeParcelWriter.writeParcelable(dest, 12, this.extensions, flags, false);
        SafeParcelWriter.writeString(dest, 13, this.jsonOptions, false);
        // ResultReceiver is itself Parcelable, so it goes out as a nested parcelable at field 14
        // and is skipped when null.
        SafeParcelWriter.writeParcelable(dest, 14, this.resultReceiver, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
