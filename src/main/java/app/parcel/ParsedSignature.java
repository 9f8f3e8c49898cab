package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 17); fromString rejects a
 * missing string with MeteringPoint.
 */
public final class ParsedSignature implements Parcelable {
    public static final Parcelable.Creator<ParsedSignature> CREATOR = new ParcelCreatorDispatcher(17);

    public final String value;

    private ParsedSignature(String value) {
        this.value = value;
    }

    public static ParsedSignature fromString(String value) throws MeteringPoint {
        if (value == null) {
            throw new MeteringPoint("No value given");
        }
        return new ParsedSignature(value);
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
