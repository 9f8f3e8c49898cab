/*
 * Keeps the bytes RawSafeParcel's read produced from the source parcel and passes them to the
 * parent constructor. No write logic of its own is added here.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** An extension, kept as the SafeParcel object it was read from. */
public final class OptionsData extends RawSafeParcel {
    public static final Parcelable.Creator<OptionsData> CREATOR = new Parcelable.Creator<OptionsData>() {
        @Override
        public OptionsData createFromParcel(Parcel source) {
            return new OptionsData(read(source));
        }

        @Override
        public OptionsData[] newArray(int size) {
            // Allocates an empty array of the requested size, with every entry null.
            return new OptionsData[size];
        }
    };

    public OptionsData(byte[] bytes) {
        super(bytes);
    }
}
