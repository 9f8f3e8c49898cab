package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 0); fromString rejects a
 * missing string with TokenException.
 */
public final class ParsedToken implements Parcelable {
    public static final Parcelable.Creator<ParsedToken> CREATOR = new ParcelCreatorDispatcher(0);

    public final String value;

    private ParsedToken(String value) {
        this.value = value;
    }

    public static ParsedToken fromString(String value) throws TokenException {
        if (value == null) {
            throw new TokenException("No value given");
        }
        return new ParsedToken(value);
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
