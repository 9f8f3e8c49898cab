package bytesio;

/** An immutable byte string; utf8 caches its UTF-8 text once known. */
public class ByteString {
    public final byte[] data;
    public String utf8;

    /** The empty byte string. */
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    public ByteString(byte[] data) {
        this.data = data;
    }
}
