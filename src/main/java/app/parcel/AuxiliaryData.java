/*
 * Wraps bytes obtained from RawSafeParcel's read during parcel creation. Writing them back out is
 * inherited from RawSafeParcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** An extension, kept as the SafeParcel object it was read from. */
public final class AuxiliaryData extends RawSafeParcel {
    public static final Parcelable.Creator<AuxiliaryData> CREATOR = new Parcelable.Creator<AuxiliaryData>() {
        @Override
        public AuxiliaryData createFromParcel(Parcel source) {
            return new AuxiliaryData(read(source));
        }

        @Override
        public AuxiliaryData[] newArray(int size) {
            // Sized for the framework's typed array reads, and every slot starts as null.
            return new AuxiliaryData[size];
        }
    };

    public AuxiliaryData(byte[] bytes) {
        super(bytes);
    }
}
