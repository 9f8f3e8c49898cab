package app.push2;

import java.util.Iterator;
import java.util.Map;

/** A live view of a multimap's distinct keys. */
public final class KeyIterable implements Iterable<Object> {
    private final Map<Object, Object> map;

    public KeyIterable(Map<Object, Object> map) {
        this.map = map;
    }

    @Override
    public Iterator<Object> iterator() {
        return map.keySet().iterator();
    }
}
