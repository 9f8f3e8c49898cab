package binder;

import android.os.Parcel;
import android.os.Parcelable;

import blockstore.Descriptor;

public final class ParcelHelper {
    /** Read before a parcelable is written, so the parcel helpers are loaded. */
    public static final int LOADED = Descriptor.TOKEN;

    private ParcelHelper() {}

    /** Writes 1 and {@code value}, or 0 for null. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        Descriptor.writeParcelable(parcel, value);
    }
}
