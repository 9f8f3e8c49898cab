package config;

/** The key of one configuration option. */
public final class ConfigOption {
    public final String id;

    public ConfigOption(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
