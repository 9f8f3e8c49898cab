/*
 * Base for values that travel as one plain string: writeToParcel writes only the string, with no
 * SafeParcel header, and toString returns it unchanged.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** A value parcelled as its string. */
public abstract class StringParcel implements Parcelable {
    public final String value;

    protected StringParcel(String value) {
        this.value = value;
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
