/*
 * Keeps whatever RawSafeParcel's read returns for the source parcel and hands those bytes to the
 * parent constructor. This class adds no write logic of its own.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** An attestation response, kept as the SafeParcel object it was read from. */
public final class AttestationResponse extends RawSafeParcel {
    public static final Parcelable.Creator<AttestationResponse> CREATOR = new Parcelable.Creator<AttestationResponse>() {
        @Override
        public AttestationResponse createFromParcel(Parcel source) {
            return new AttestationResponse(read(source));
        }

        @Override
        public AttestationResponse[] newArray(int size) {
            // Only allocates the array, whose entries stay null until the framework fills them.
            return new AttestationResponse[size];
        }
    };

    public AttestationResponse(byte[] bytes) {
        super(bytes);
    }
}
