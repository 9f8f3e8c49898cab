package app.parcel;

import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 17); fromString rejects a
 * missing string with MeteringPoint.
 */
public final class ParsedSignature extends StringParcel {
    public static final Parcelable.Creator<ParsedSignature> CREATOR = new ParcelCreatorDispatcher(17);

    private ParsedSignature(String value) {
        super(value);
    }

    public static ParsedSignature fromString(String value) throws MeteringPoint {
        if (value == null) {
            throw new MeteringPoint("No value given");
        }
        return new ParsedSignature(value);
    }
}
