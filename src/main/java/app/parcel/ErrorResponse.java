package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** An error response, kept as the SafeParcel object it was read from. */
public final class ErrorResponse extends RawSafeParcel {
    public static final Parcelable.Creator<ErrorResponse> CREATOR = new Parcelable.Creator<ErrorResponse>() {
        @Override
        public ErrorResponse createFromParcel(Parcel source) {
            return new ErrorResponse(read(source));
        }

        @Override
        public ErrorResponse[] newArray(int size) {
            return new ErrorResponse[size];
        }
    };

    public ErrorResponse(byte[] bytes) {
        super(bytes);
    }
}
