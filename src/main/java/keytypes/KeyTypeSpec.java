package keytypes;

/** A key type: its key proto class and the factories of the primitives made from such keys. */
public final class KeyTypeSpec {
    public final Class keyClass;
    public final FactoryEntry[] factories;
    public final int kind;

    public KeyTypeSpec(Class keyClass, FactoryEntry[] factories, int kind) {
        this.keyClass = keyClass;
        this.factories = factories;
        this.kind = kind;
    }
}
