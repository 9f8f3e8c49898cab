package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 21); fromString rejects a
 * missing string with EventKey.
 */
public final class ParsedEvent implements Parcelable {
    public static final Parcelable.Creator<ParsedEvent> CREATOR = new ParcelCreatorDispatcher(21);

    public final String value;

    private ParsedEvent(String value) {
        this.value = value;
    }

    public static ParsedEvent fromString(String value) throws EventKey {
        if (value == null) {
            throw new EventKey("No value given");
        }
        return new ParsedEvent(value);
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
