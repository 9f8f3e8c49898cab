package app.parcel;

import android.os.Parcelable;

/**
 * A value parcelled as its string (ParcelCreatorDispatcher type 15); fromString rejects a
 * missing string with ConfigException.
 */
public final class Config extends StringParcel {
    public static final Parcelable.Creator<Config> CREATOR = new ParcelCreatorDispatcher(15);

    private Config(String value) {
        super(value);
    }

    public static Config fromString(String value) throws ConfigException {
        if (value == null) {
            throw new ConfigException("No value given");
        }
        return new Config(value);
    }
}
