package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** A SafeParcel object (header and fields) kept as the bytes it was read from, and written back unchanged. */
public abstract class RawSafeParcel implements Parcelable {
    public final byte[] bytes;

    protected RawSafeParcel(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Reads the object at the parcel's position, leaving the position after it. */
    protected static byte[] read(Parcel source) {
        int start = source.dataPosition();
        int end = SafeParcelReader.validateObjectHeader(source);
        source.setDataPosition(end);
        Parcel copy = Parcel.obtain();
        try {
            copy.appendFrom(source, start, end - start);
            return copy.marshall();
        } finally {
            copy.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcel copy = Parcel.obtain();
        try {
            copy.unmarshall(bytes, 0, bytes.length);
            dest.appendFrom(copy, 0, bytes.length);
        } finally {
            copy.recycle();
        }
    }
}
