/*
 * Presents the first count array entries as a read-only List; AbstractList's add and set throw,
 * since neither is overridden.
 */
package app.vision;

import java.util.AbstractList;

/** An unmodifiable list of the first count items of an array. */
public final class LocaleTagList extends AbstractList {
    public static final LocaleTagList EMPTY = new LocaleTagList(0, new Object[0]);
    private final int count;
    private final Object[] items;

    public LocaleTagList(int count, Object[] items) {
        this.count = count;
        this.items = items;
    }

    @Override
    public Object get(int index) {
        // Checks against count, not items.length: count 2 over five items rejects index 2.
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        return items[index];
    }

    @Override
    public int size() {
        return count;
    }
}
