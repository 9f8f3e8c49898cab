package app.binder;

/** A provider that is made once and then reused. */
public final class Memo {
    public final Object provider;

    private Memo(Object provider) {
        this.provider = provider;
    }

    public static Memo of(Object provider) {
        if (provider instanceof Memo) {
            return (Memo) provider;
        }
        return new Memo(provider);
    }
}
