package keytypes;

/** A primitive factory of a key type: which primitive it makes (kind selects how). */
public final class FactoryEntry {
    public final int kind;
    public final Class primitiveClass;

    public FactoryEntry(int kind, Class primitiveClass) {
        this.kind = kind;
        this.primitiveClass = primitiveClass;
    }
}
