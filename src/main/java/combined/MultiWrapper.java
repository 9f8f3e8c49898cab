package combined;

/** Holds one target for the role its kind names (e.g. 2: keyboard control of a view, 7: a provider). */
public final class MultiWrapper {
    public final Object target;
    public final int kind;

    public MultiWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
