/*
 * Multimap whose BaseMultimap operations work on an ArrayBackedMap that starts empty. backingMap
 * returns that same map, which DetectionEventTask also fills directly.
 */
package app.push2;

import java.io.Serializable;

public final class EntryMultimap extends BaseMultimap implements Serializable {
    public final transient ArrayBackedMap valuesByKey;
    
    public EntryMultimap() {
        super(0);
        final ArrayBackedMap entries = new ArrayBackedMap();
        if (!entries.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.valuesByKey = entries;
    }

    @Override
    java.util.Map<Object, Object> backingMap() {
        return valuesByKey;
    }
}
