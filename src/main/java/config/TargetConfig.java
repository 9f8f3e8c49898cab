package config;

/** Options naming what a use case is for. */
public final class TargetConfig {
    public static final ConfigOption TARGET_CLASS_OPTION = new ConfigOption("camerax.core.target.class");
    public static final ConfigOption TARGET_NAME_OPTION = new ConfigOption("camerax.core.target.name");

    private TargetConfig() {}
}
