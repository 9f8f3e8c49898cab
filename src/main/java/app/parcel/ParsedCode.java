package app.parcel;

import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 13); fromString rejects a
 * missing string with ParsedCodeException.
 */
public final class ParsedCode extends StringParcel {
    public static final Parcelable.Creator<ParsedCode> CREATOR = new ParcelCreatorDispatcher(13);

    private ParsedCode(String value) {
        super(value);
    }

    public static ParsedCode fromString(String value) throws ParsedCodeException {
        if (value == null) {
            throw new ParsedCodeException("No value given");
        }
        return new ParsedCode(value);
    }
}
