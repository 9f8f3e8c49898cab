package ic;

import java.util.AbstractList;

/**
 * Read-only list base whose size comes from {@link #j()}; {@code kind} is the variant the caller
 * asked for.
 */
public abstract class d_2 extends AbstractList<Object> {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    public abstract int j();

    @Override
    public int size() {
        return j();
    }
}
