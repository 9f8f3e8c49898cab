package app.parcel;

import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 19); fromString rejects a
 * missing string with KeyParseException.
 */
public final class ParsedKey extends StringParcel {
    public static final Parcelable.Creator<ParsedKey> CREATOR = new ParcelCreatorDispatcher(19);

    private ParsedKey(String value) {
        super(value);
    }

    public static ParsedKey fromString(String value) throws KeyParseException {
        if (value == null) {
            throw new KeyParseException("No value given");
        }
        return new ParsedKey(value);
    }
}
