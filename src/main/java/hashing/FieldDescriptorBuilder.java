package hashing;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the field descriptors of the object encoders: each layer pairs a marker (an annotation
 * class or a field number) with what it wraps; build() lists the layers outermost first.
 */
public final class FieldDescriptorBuilder {
    private FieldDescriptorBuilder() {
    }

    public static Object withClass(Class<?> marker, Object inner) {
        return new AbstractMap.SimpleImmutableEntry<Object, Object>(marker, inner);
    }

    public static Object withNumber(Object inner, int number) {
        return new AbstractMap.SimpleImmutableEntry<Object, Object>(number, inner);
    }

    public static List<Object> build(Object layers) {
        List<Object> markers = new ArrayList<>();
        Object layer = layers;
        while (layer instanceof Map.Entry) {
            markers.add(((Map.Entry<?, ?>) layer).getKey());
            layer = ((Map.Entry<?, ?>) layer).getValue();
        }
        markers.add(layer);
        return Collections.unmodifiableList(markers);
    }
}
