package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 13); fromString rejects a
 * missing string with CameraInitializer.
 */
public final class ParsedCode implements Parcelable {
    public static final Parcelable.Creator<ParsedCode> CREATOR = new ParcelCreatorDispatcher(13);

    public final String value;

    private ParsedCode(String value) {
        this.value = value;
    }

    public static ParsedCode fromString(String value) throws CameraInitializer {
        if (value == null) {
            throw new CameraInitializer("No value given");
        }
        return new ParsedCode(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
