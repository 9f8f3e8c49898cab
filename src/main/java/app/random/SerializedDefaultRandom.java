/*
 * Serialization proxy for DefaultRandom; when it is read back, readResolve returns the shared
 * RandomBase.DEFAULT instead.
 */
package app.random;

import java.io.Serializable;

public final class SerializedDefaultRandom implements Serializable {
    public static final SerializedDefaultRandom INSTANCE = new SerializedDefaultRandom();

    private Object readResolve() {
        return RandomBase.DEFAULT;
    }
}
