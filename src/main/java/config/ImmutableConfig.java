package config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A fixed copy of configuration options. */
public final class ImmutableConfig implements ConfigSource {
    private final Map<ConfigOption, Object> options;

    private ImmutableConfig(Map<ConfigOption, Object> options) {
        this.options = options;
    }

    /** Copies the options set in {@code config} now. */
    public static ImmutableConfig from(MutableConfig config) {
        return new ImmutableConfig(Collections.unmodifiableMap(new LinkedHashMap<>(config.options)));
    }

    @Override
    public Object retrieveOption(ConfigOption option, Object defaultValue) {
        return options.containsKey(option) ? options.get(option) : defaultValue;
    }
}
