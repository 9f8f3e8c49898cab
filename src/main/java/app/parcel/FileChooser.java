package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** An attestation response, kept as the SafeParcel object it was read from. */
public final class FileChooser extends RawSafeParcel {
    public static final Parcelable.Creator<FileChooser> CREATOR = new Parcelable.Creator<FileChooser>() {
        @Override
        public FileChooser createFromParcel(Parcel source) {
            return new FileChooser(read(source));
        }

        @Override
        public FileChooser[] newArray(int size) {
            return new FileChooser[size];
        }
    };

    public FileChooser(byte[] bytes) {
        super(bytes);
    }
}
