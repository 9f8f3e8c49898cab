package app.bytes;

import java.util.Arrays;

/** An immutable string of bytes. */
public final class ImmutableBytes {
    private final byte[] bytes;

    private ImmutableBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /** A byte string holding a copy of the first length bytes. */
    public static ImmutableBytes copyOf(byte[] source, int length) {
        return new ImmutableBytes(Arrays.copyOf(source, length));
    }

    /** A copy of the bytes. */
    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImmutableBytes && Arrays.equals(bytes, ((ImmutableBytes) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
