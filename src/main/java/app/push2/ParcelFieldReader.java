/*
 * Thin static wrappers over Play services' SafeParcelReader for reading SafeParcel objects field
 * by field. Calls need this order: validateHeader first, to get the object's end, then for each
 * field its header and one read method or skipField, then ensureAtEnd with that end. Field methods
 * take the header before the parcel, the reverse of SafeParcelReader's own order.
 */
package app.push2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;

import java.util.ArrayList;

/**
 * Reads the SafeParcel encoding (one header per field: id in the low 16 bits, size in the high
 * 16 bits or in the next int) through Play services' SafeParcelReader. Field readers take the
 * header first, as their callers pass it.
 */
public final class ParcelFieldReader {
    private ParcelFieldReader() {
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int validateHeader(Parcel parcel) {
        // Returns the end position worked out from the size in the object header, and leaves the
        // parcel at the first field.
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
    }

    public static void ensureAtEnd(int end, Parcel parcel) {
        // Throws a ParseException unless the position is exactly at the end, which catches fields
        // read too short or too long.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
    }

    public static void skipField(int header, Parcel parcel) {
        // Moves past a field by the size in its header, so unknown field ids can be ignored.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static int readSize(int header, Parcel parcel) {
        // Getting the size can consume an extra int after the header, so this belongs right after
        // the header and before the value.
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readSize(parcel, header);
    }

    /** Fails unless a field's size is the expected width. */
    public static void requireSize(Parcel parcel, int size, int expected) {
        // For example, a field whose header says 8 when 4 is expected fails with "Expected size 4
        // got 8 (0x8)".
        if (size != expected) {
            throw new ParseException("Expected size " + expected + " got " + size
                    + " (0x" + Integer.toHexString(size) + ")", parcel);
        }
    }

    public static void requireFieldSize(Parcel parcel, int header, int expected) {
        // Reads the size from the header and checks it in one step, before a fixed-width value is
        // read.
        requireSize(parcel, readSize(header, parcel), expected);
    }

    public static boolean readBoolean(int header, Parcel parcel) {
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, header);
    }

    public static int readInt(int header, Parcel parcel) {
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
    }

    public static Integer readIntegerObject(int header, Parcel parcel) {
        // Returns null when the field's size is 0, so an absent value can be told apart from zero.
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readIntegerObject(parcel, header);
    }

    public static long readLong(int header, Parcel parcel) {
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readLong(parcel, header);
    }

    public static String readString(int header, Parcel parcel) {
        // Returns null for a field of size 0.
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
    }

    public static byte[] readByteArray(int header, Parcel parcel) {
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createByteArray(parcel, header);
    }

    public static Bundle readBundle(int header, Parcel parcel) {
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createBundle(parcel, header);
    }

    public static int[] readIntArray(int header, Parcel parcel) {
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createIntArray(parcel, header);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static <T> ArrayList<T> readTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        // Reads a count, then builds each element through the creator; a field of size 0 gives
        // null, and the same holds for readTypedArray.
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(parcel, header, creator);
    }

    public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedArray(parcel, header, creator);
    }
}
