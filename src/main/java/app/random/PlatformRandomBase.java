/*
 * Adapts a java.util.Random, supplied by subclasses through getRandom, to the RandomBase methods,
 * and every call draws from that Random.
 */
package app.random;

import java.util.Random;

public abstract class PlatformRandomBase extends RandomBase {
    @Override
    public final int nextBits(int bitCount) {
        // All ones for a positive bit count, zero when bitCount is 0
        final int bitCountMask = -bitCount >> 31;

        // The unsigned shift keeps the top bitCount bits, so bitCount 3 shifts by 29 and gives
        // 0..7.
        return bitCountMask & getRandom().nextInt() >>> (32 - bitCount);
    }

    @Override
    public final int nextRawInt() {
        return getRandom().nextInt();
    }

    public final int nextIntBelow(int until) {
        return getRandom().nextInt(until);
    }

    public abstract Random getRandom();

    public PlatformRandomBase() {
        super();
    }
}
