package transport;

import android.content.Context;

/** The transport event store: context, database name and schema version (ID, the current one). */
public final class DataTransport {
    public static final int ID = 5;
    public final Context context;
    public final String name;
    public final int version;

    public DataTransport(Context context, String name, Integer version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }
}
