package app.push2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the SafeParcel encoding read by ParcelFieldReader: a header per field (id in the low 16
 * bits, size in the high 16 bits, or 0xFFFF and the size in the next int). Whole objects are
 * variable data under id 20293. Typed writers go through Play services' SafeParcelWriter.
 */
public final class SafeParcelWriter {
    private SafeParcelWriter() {
    }

    /** Writes a header with a size to fill in later; returns where the data starts. */
    public static int beginVariableData(int id, Parcel parcel) {
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Fills in the size of the data begun at start. */
    public static void finishVariableData(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(id | 0xFFFF0000);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(id | (size << 16));
        }
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, id, value, writeNull);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBundle(parcel, id, value, writeNull);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, id, value, flags, writeNull);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedArray(parcel, id, values, flags, false);
    }
}
