/*
 * Stateless generator that forwards nextBits, nextRawInt and nextIntInRange to the shared
 * RandomBase.PLATFORM generator. Serialization writes the SerializedDefaultRandom singleton in its
 * place, and reading a DefaultRandom from a stream directly is refused, so deserializing yields
 * RandomBase.DEFAULT.
 */
package app.random;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class DefaultRandom extends RandomBase implements Serializable {
    private void readObject(ObjectInputStream ois) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private Object writeReplace() {
        return SerializedDefaultRandom.INSTANCE;
    }

    @Override
    public final int nextBits(int bitCount) {
        return RandomBase.PLATFORM.nextBits(bitCount);
    }

    @Override
    public final int nextRawInt() {
        return RandomBase.PLATFORM.nextRawInt();
    }

    @Override
    public final int nextIntInRange(int fromInclusive, int untilExclusive) {
        return RandomBase.PLATFORM.nextIntInRange(fromInclusive, untilExclusive);
    }

    public DefaultRandom() {
        super(0);
    }
}
