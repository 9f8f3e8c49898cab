package bytesio;

/** An immutable byte string; X caches its UTF-8 text once known. */
public class m_2 {
    public final byte[] data;
    public String X;

    public m_2(byte[] data) {
        this.data = data;
    }
}
