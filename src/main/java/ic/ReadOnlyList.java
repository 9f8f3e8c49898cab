package ic;

import java.util.AbstractList;

/**
 * Read-only list base whose size comes from {@link #getSize()}; {@code kind} is the variant the caller
 * asked for.
 */
public abstract class ReadOnlyList extends AbstractList<Object> {
    public final int kind;

    public ReadOnlyList(int kind) {
        this.kind = kind;
    }

    public abstract int getSize();

    @Override
    public int size() {
        return getSize();
    }
}
