package app.parcel;

import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 21); fromString rejects a
 * missing string with ParsedEventException.
 */
public final class ParsedEvent extends StringParcel {
    public static final Parcelable.Creator<ParsedEvent> CREATOR = new ParcelCreatorDispatcher(21);

    private ParsedEvent(String value) {
        super(value);
    }

    public static ParsedEvent fromString(String value) throws ParsedEventException {
        if (value == null) {
            throw new ParsedEventException("No value given");
        }
        return new ParsedEvent(value);
    }
}
