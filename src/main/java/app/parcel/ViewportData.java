package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** Authenticator selection criteria, kept as the SafeParcel object it was read from. */
public final class ViewportData extends RawSafeParcel {
    public static final Parcelable.Creator<ViewportData> CREATOR = new Parcelable.Creator<ViewportData>() {
        @Override
        public ViewportData createFromParcel(Parcel source) {
            return new ViewportData(read(source));
        }

        @Override
        public ViewportData[] newArray(int size) {
            return new ViewportData[size];
        }
    };

    public ViewportData(byte[] bytes) {
        super(bytes);
    }
}
