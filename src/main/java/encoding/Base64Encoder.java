package encoding;

/** URL-safe Base64 (RFC 4648 section 5), with padding. */
public final class Base64Encoder {
    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getUrlEncoder().encodeToString(data);
    }
}
