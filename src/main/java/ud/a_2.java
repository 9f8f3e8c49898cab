package ud;

import okio.ByteString;

public abstract class a_2 {
  // Standard Base64 alphabet as bytes.
  public static final byte[] a;

  static {
    ByteString instance = ByteString.EMPTY;
    // a holds the bytes of the value built from the standard 64-character alphabet.
    a = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
    ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }
}
