package config;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.UseCaseConfig;

/**
 * Builds a use-case configuration: the options collected so far and the finished config.
 */
public interface ConfigBuilder {
    Config getConfigSource();

    UseCaseConfig<?> getUseCaseConfig();
}
