/*
 * Carries bytes returned by RawSafeParcel's read for the source parcel, handed straight to the
 * parent constructor. Output is inherited from RawSafeParcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** An extension, kept as the SafeParcel object it was read from. */
public final class ExtraData extends RawSafeParcel {
    public static final Parcelable.Creator<ExtraData> CREATOR = new Parcelable.Creator<ExtraData>() {
        @Override
        public ExtraData createFromParcel(Parcel source) {
            return new ExtraData(read(source));
        }

        @Override
        public ExtraData[] newArray(int size) {
            // Only allocates slots, which start null.
            return new ExtraData[size];
        }
    };

    public ExtraData(byte[] bytes) {
        super(bytes);
    }
}
