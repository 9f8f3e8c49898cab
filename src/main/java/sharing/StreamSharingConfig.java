/*
 * Answers each option lookup for a stream-sharing use case by passing the option and its default
 * straight to the wrapped immutable config.
 */
package sharing;

import config.ConfigOption;
import config.ImmutableConfig;
import config.UseCaseConfig;

/** The configuration of a stream-sharing use case. */
public final class StreamSharingConfig implements UseCaseConfig {
    private final ImmutableConfig config;

    public StreamSharingConfig(ImmutableConfig config) {
        this.config = config;
    }

    @Override
    public Object retrieveOption(ConfigOption option, Object defaultValue) {
        return config.retrieveOption(option, defaultValue);
    }
}
