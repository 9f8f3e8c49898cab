/*
 * Holds the parts of a public key credential and writes them as one SafeParcel object, with field
 * ids 1 to 8 in the order the constructor takes them. Reading is handed to ParcelCreatorDispatcher
 * with type 9, so the ids written here must match what that reader expects.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A public key credential: id, type, raw id, the attestation, assertion or error response, client extension outputs and attachment (fields 1 to 8). Read by ParcelCreatorDispatcher type 9. */
public final class PublicKeyCredential extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredential> CREATOR = new ParcelCreatorDispatcher(9);

    public final String id;
    public final String type;
    public final byte[] rawId;
    public final AttestationResponse attestationResponse;
    public final AssertionResponse assertionResponse;
    public final ErrorResponse errorResponse;
    public final ClientExtensionOutputs extensionOutputs;
    public final String authenticatorAttachment;

    /**
     * Stores the arguments as given; rawId is kept by reference, so later changes to the caller's
     * array show up here.
     */
    public PublicKeyCredential(String id, String type, byte[] rawId, AttestationResponse attestationResponse, AssertionResponse assertionResponse, ErrorResponse errorResponse, ClientExtensionOutputs extensionOutputs, String authenticatorAttachment) {
        this.id = id;
        this.type = type;
        this.rawId = rawId;
        this.attestationResponse = attestationResponse;
        this.assertionResponse = assertionResponse;
        this.errorResponse = errorResponse;
        this.extensionOutputs = extensionOutputs;
        this.authenticatorAttachment = authenticatorAttachment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader reserves the header and returns its position, and finishObjectHeader
        // fills in the object's size from it, so every field write must sit between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // The final false means a null value is left out instead of being written as a null field,
        // so a null id just leaves field 1 absent.
        SafeParcelWriter.writeString(dest, 1, this.id, false);
        SafeParcelWriter.writeString(dest, 2, this.type, false);
        SafeParcelWriter.writeByteArray(dest, 3, this.rawId, false);
        // The three responses are nested objects written with the caller's flags; any that are
        // null are omitted, so a reader sees only the ones present.
        SafeParcelWriter.writeParcelable(dest, 4, this.attestationResponse, flags, false);
        SafeParcelWriter.writeParcelable(dest, 5, this.assertionResponse, flags, false);
        SafeParcelWriter.writeParcelable(dest, 6, this.errorResponse, flags, false);
        SafeParcelWriter.writeParcelable(dest, 7, this.extensionOutputs, flags, false);
        SafeParcelWriter.writeString(dest, 8, this.authenticatorAttachment, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
