package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 15); fromString rejects a
 * missing string with ConfigException.
 */
public final class Config implements Parcelable {
    public static final Parcelable.Creator<Config> CREATOR = new ParcelCreatorDispatcher(15);

    public final String value;

    private Config(String value) {
        this.value = value;
    }

    public static Config fromString(String value) throws ConfigException {
        if (value == null) {
            throw new ConfigException("No value given");
        }
        return new Config(value);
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
