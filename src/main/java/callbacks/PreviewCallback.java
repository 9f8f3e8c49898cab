package callbacks;

/**
 * A preview callback of {@code owner}; kind 13 follows a surface request's transformation, kind
 * 14 reports when the surface is no longer used.
 */
public class PreviewCallback {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public PreviewCallback(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
