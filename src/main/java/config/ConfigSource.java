package config;

/** Configuration options that can be read. */
public interface ConfigSource {
    Object retrieveOption(ConfigOption option, Object defaultValue);
}
