package app.push2;

/**
 * Helpers that render bytes as C-style escaped text.
 */
public abstract class ProtoTextEscaper {

    /**
     * Escapes a byte string in the C-style ASCII escape format, using octal escapes
     * for bytes outside the printable range.
     *
     * @param bytes the bytes to escape.
     */
    public static String escapeBytes(com.google.android.gms.internal.auth.zzef bytes) {
        // The capacity is only a starting size, since one escaped byte can take up to four
        // characters.
        StringBuilder builder = new StringBuilder(bytes.zzd());
        for (int i = 0; i < bytes.zzd(); i++) {
            byte b = bytes.zza(i);
            switch (b) {
                // Java does not recognize \a or \v, apparently
                case 0x07:
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case 0x0b:
                    builder.append("\\v");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\"':
                    builder.append("\\\"");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                default:
                    // Bytes 0x20 to 0x7e print as themselves. Every other byte goes to the octal
                    // branch, including all negative ones.
                    if (b >= 0x20 /* space character */ && b <= 0x7e /* tilde */) {
                        builder.append((char) b);
                    } else {
                        // Three-digit octal escape of the byte.
                        builder.append('\\');
                        // The mask of 3 drops the sign bits of a negative byte, so each digit
                        // stays 0-7. For example, 0xFF gives \377 and 0x01 gives \001.
                        builder.append((char) (((b >>> 6) & 3) + '0'));
                        builder.append((char) (((b >>> 3) & 7) + '0'));
                        builder.append((char) ((b & 7) + '0'));
                    }
            }
        }
        return builder.toString();
    }
}
