package blockstore;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes values of the blockstore service parcels. */
public final class Descriptor {
    public static final int TOKEN = 0;

    private Descriptor() {
    }

    /** A null value is written as 0; otherwise 1 and then the value. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
