package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 19); fromString rejects a
 * missing string with KeyParseException.
 */
public final class ParsedKey implements Parcelable {
    public static final Parcelable.Creator<ParsedKey> CREATOR = new ParcelCreatorDispatcher(19);

    public final String value;

    private ParsedKey(String value) {
        this.value = value;
    }

    public static ParsedKey fromString(String value) throws KeyParseException {
        if (value == null) {
            throw new KeyParseException("No value given");
        }
        return new ParsedKey(value);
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
