package sharing;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.streamsharing.StreamSharing;

/**
 * The configuration of a stream-sharing use case, read from a fixed set of options.
 */
public final class StreamSharingConfig implements UseCaseConfig<StreamSharing> {
    private final OptionsBundle config;

    public StreamSharingConfig(OptionsBundle config) {
        this.config = config;
    }

    @Override
    public Config getConfig() {
        return config;
    }
}
