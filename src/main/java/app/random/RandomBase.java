package app.random;

import android.os.Build;

import sdk.VersionInfo;

import platform.ModernPlatformRandom;

/**
 * Base of the pseudo-random generators; subclasses supply random bits and raw ints.
 */
public abstract class RandomBase {
    /**
     * Shared instance that delegates to {@link #PLATFORM}.
     */
    public static final DefaultRandom DEFAULT = new DefaultRandom();

    public static final PlatformRandomBase PLATFORM;

    static {
        // A null SDK version selects ModernPlatformRandom, as does API 34 or higher.
        final Integer sdkInt = VersionInfo.SDK_INT;
        PLATFORM = sdkInt != null && sdkInt.intValue() < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new RandomProvider() : new ModernPlatformRandom();
    }

    public RandomBase() {}

    /**
     * Returns a random int uniformly distributed from {@code from} inclusive to {@code until} exclusive.
     */
    public int nextIntInRange(int from, int until) {
        if (until <= from) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }

        // until - from can exceed Integer.MAX_VALUE. For example, from = -2 and until = MAX_VALUE
        // wrap to MIN_VALUE + 1. A true range of exactly 2^31 wraps to MIN_VALUE and goes to the
        // power-of-two branch with 31 bits.
        final int range = until - from;

        // The range overflowed an int: draw raw values until one falls inside it
        if (range <= 0 && range != Integer.MIN_VALUE) {
            int rnd;
            do {
                // The true range is larger than 2^31, so each draw falls inside it more than half
                // the time.
                rnd = nextRawInt();
            } while (from > rnd || rnd >= until);
            return rnd;
        }

        int n;
        // -range & range isolates the lowest set bit, so it equals range only when one bit is set.
        // For example, 8 gives bitCount 3 and values 0 to 7.
        if ((-range & range) == range) {
            // Power of two: take the needed number of bits directly
            final int bitCount = 31 - Integer.numberOfLeadingZeros(range);
            n = nextBits(bitCount);
        } else {
            int bits;
            do {
                // The shift leaves a non-negative 31-bit value, so the remainder is never
                // negative.
                bits = nextRawInt() >>> 1;
                // For range 3, 2^31 leaves a remainder of 2. bits 2147483646 and 2147483647 make
                // range - 1 + (bits - n) overflow and are drawn again.
                n = bits % range;
                // Rejects values from the incomplete last block to avoid modulo bias
            } while (range - 1 + (bits - n) < 0);
        }

        return from + n;
    }

    /**
     * Returns an int whose lowest {@code bitCount} bits are random and the rest are zero.
     */
    public abstract int nextBits(int bitCount);

    /**
     * Returns a random int over the whole int range.
     */
    public abstract int nextRawInt();

    public RandomBase(int marker) {}
}
