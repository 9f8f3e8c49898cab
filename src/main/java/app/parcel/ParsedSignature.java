package app.parcel;

import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 17); fromString rejects a
 * missing string with ParsedSignatureException.
 */
public final class ParsedSignature extends StringParcel {
    public static final Parcelable.Creator<ParsedSignature> CREATOR = new ParcelCreatorDispatcher(17);

    private ParsedSignature(String value) {
        super(value);
    }

    public static ParsedSignature fromString(String value) throws ParsedSignatureException {
        if (value == null) {
            throw new ParsedSignatureException("No value given");
        }
        return new ParsedSignature(value);
    }
}
