package primitive;

/** Ciphertext prefixes: raw keys have none. */
public final class CiphertextFormat {
    public static final byte[] EMPTY_PREFIX = new byte[0];

    private CiphertextFormat() {
    }
}
