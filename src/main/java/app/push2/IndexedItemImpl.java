/*
 * A map entry that reads and writes through its owner's arrays by slot index, holding no copy of
 * the key or value.
 */
package app.push2;

import java.util.Map;
import java.util.Objects;

/** The map entry in one slot of an ArrayBackedMap. */
public final class IndexedItemImpl implements Map.Entry<Object, Object> {
    private final ArrayBackedMap owner;
    /**
     * The slot is fixed when the entry is created; if the owner removes an earlier entry, later
     * ones shift down and this entry then shows a different key and value.
     */
    private final int index;

    public IndexedItemImpl(ArrayBackedMap owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return owner.keyArray()[index];
    }

    @Override
    public Object getValue() {
        return owner.valueArray()[index];
    }

    @Override
    public Object setValue(Object value) {
        // Writes straight into the owner's value array, so the map sees the change at once.
        Object old = owner.valueArray()[index];
        owner.valueArray()[index] = value;
        return old;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
        return Objects.equals(getKey(), other.getKey()) && Objects.equals(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
