package app.push2;

import java.util.Map;

/**
 * Base of the map-backed multimaps: each key maps to the collection of its values.
 */
public abstract class BaseMultimap {
    /** The initial capacity of each key's value list (0 for the default). */
    public final int expectedValuesPerKey;

    public BaseMultimap(int expectedValuesPerKey) {
        this.expectedValuesPerKey = expectedValuesPerKey;
    }

    /** The map from each key to its collection of values. */
    abstract Map<Object, Object> backingMap();

    /** The distinct keys, in the backing map's order. */
    public KeyIterable keys() {
        return new KeyIterable(backingMap());
    }
}
