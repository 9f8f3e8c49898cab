package app.core;

/**
 * A node that holds up to three parts; kind says which role it plays (kind 20: a connection
 * resolution's runnable and its "updating" dialog, see PackageAddedReceiver).
 */
public class TypedHolder {
    public int kind;
    public Object first;
    public Object second;
    public Object third;

    public TypedHolder(Object host, Object first, Object second) {
        this.kind = 0;
        this.first = host;
        this.second = first;
        this.third = second;
    }

    /** An empty holder of the given kind; the caller fills first and second. */
    public TypedHolder(int kind, boolean filled) {
        this(kind, null, null);
    }

    public TypedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public TypedHolder(Object first, Object second, int kind, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
