package c9;

import java.nio.charset.StandardCharsets;

import bytesio.ByteString;

public final class ByteStrings {
    private ByteStrings() {}

    /** The UTF-8 bytes of {@code text} as a byte string. */
    public static ByteString encodeUtf8(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }
}
