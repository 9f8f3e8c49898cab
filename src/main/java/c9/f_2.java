package c9;

import java.nio.charset.StandardCharsets;

import bytesio.m_2;

public final class f_2 {
    private f_2() {}

    /** The UTF-8 bytes of {@code text} as a byte string. */
    public static m_2 e(String text) {
        return new m_2(text.getBytes(StandardCharsets.UTF_8));
    }
}
