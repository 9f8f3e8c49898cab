/*
 * Readable and writable options kept in insertion order. Calling insertOption again with the same
 * key replaces the value.
 */
package config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Configuration options that can be read and set. */
public class MutableConfig implements ConfigSource {
    final Map<ConfigOption, Object> options = new LinkedHashMap<>();

    @Override
    public Object retrieveOption(ConfigOption option, Object defaultValue) {
        // Checking containsKey first means an option explicitly set to null returns null, not the
        // default.
        return options.containsKey(option) ? options.get(option) : defaultValue;
    }

    public void insertOption(ConfigOption option, Object value) {
        options.put(option, value);
    }
}
