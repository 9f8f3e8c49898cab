package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * An extension, kept as the SafeParcel object (header and fields) it was read from and written back
 * unchanged.
 */
public final class ExtraData implements Parcelable {
    public static final Parcelable.Creator<ExtraData> CREATOR = new Parcelable.Creator<ExtraData>() {
        @Override
        public ExtraData createFromParcel(Parcel source) {
            int start = source.dataPosition();
            int end = SafeParcelReader.validateObjectHeader(source);
            source.setDataPosition(end);
            Parcel copy = Parcel.obtain();
            try {
                copy.appendFrom(source, start, end - start);
                return new ExtraData(copy.marshall());
            } finally {
                copy.recycle();
            }
        }

        @Override
        public ExtraData[] newArray(int size) {
            return new ExtraData[size];
        }
    };

    public final byte[] bytes;

    public ExtraData(byte[] bytes) {
        this.bytes = bytes;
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
