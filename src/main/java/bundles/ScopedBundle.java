package bundles;

/** A log event: its builder and kind. */
public final class ScopedBundle {
    public final Object builder;
    public final int kind;

    public ScopedBundle(Object builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }
}
