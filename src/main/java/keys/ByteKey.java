/*
 * Wraps a byte array so it serves as a hash key compared by content, and prints as lowercase hex.
 */
package keys;

import java.util.Arrays;

/** A byte array as a map key, compared by content. */
public final class ByteKey {
    private final byte[] bytes;

    public ByteKey(byte[] bytes) {
        // The copy keeps later changes to the caller's array from altering equality or the hash.
        this.bytes = Arrays.copyOf(bytes, bytes.length);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteKey && Arrays.equals(bytes, ((ByteKey) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Each byte gives two hex digits; a negative byte prints as its unsigned value, so -1
            // gives ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
