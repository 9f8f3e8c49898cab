package config;

/**
 * Builds a use-case configuration: the options collected so far and the finished config.
 */
public interface ConfigBuilder {
    ConfigSource getConfigSource();

    UseCaseConfig getUseCaseConfig();
}
