package ud;

public abstract class Base64Alphabet {
  // Standard Base64 alphabet as bytes.
  public static final byte[] BASE64;

  static {
    // BASE64 is the data of the byte string built from the standard 64-character alphabet.
    BASE64 = c9.ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
    c9.ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }
}
