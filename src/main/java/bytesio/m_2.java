package bytesio;

/** An immutable byte string; X caches its UTF-8 text once known. */
public class m_2 {
    public final byte[] data;
    public String X;

    /** The same bytes as {@link #data}, under the name the ud files read. */
    public final byte[] V;

    /** The empty byte string. */
    public static final m_2 Y = new m_2(new byte[0]);

    public m_2(byte[] data) {
        this.data = data;
        this.V = data;
    }
}
