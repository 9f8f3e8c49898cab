package config;

/** The configuration of a camera use case. */
public interface UseCaseConfig extends ConfigSource {
    ConfigOption CAPTURE_TYPE_OPTION = new ConfigOption("camerax.core.useCase.captureType");
}
