/*
 * Presents a key's values as a read-only list view. get and size read through to values, so later
 * changes to that list show here; owner, key and ancestor are stored but not read by this class.
 */
package app.push2;

import java.util.AbstractList;
import java.util.List;

/** The values of one key of a multimap, as a list view. */
public class WrappedEntries extends AbstractList {
    public final Object owner;
    public final Object key;
    public final List values;
    public final Object ancestor;

    public WrappedEntries(Object owner, Object key, List values, Object ancestor) {
        this.owner = owner;
        this.key = key;
        this.values = values;
        this.ancestor = ancestor;
    }

    @Override
    public Object get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }
}
