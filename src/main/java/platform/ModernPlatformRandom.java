package platform;

import app.random.PlatformRandomBase;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers from the platform's per-thread generator.
 */
public final class ModernPlatformRandom extends PlatformRandomBase {
    @Override
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
