package app.parcel;

import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 0); fromString rejects a
 * missing string with TokenException.
 */
public final class ParsedToken extends StringParcel {
    public static final Parcelable.Creator<ParsedToken> CREATOR = new ParcelCreatorDispatcher(0);

    private ParsedToken(String value) {
        super(value);
    }

    public static ParsedToken fromString(String value) throws TokenException {
        if (value == null) {
            throw new TokenException("No value given");
        }
        return new ParsedToken(value);
    }
}
