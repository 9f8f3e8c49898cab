package ud;

import bytesio.m_2;

public abstract class a_2 {
  // Standard Base64 alphabet as bytes.
  public static final byte[] a;

  static {
    m_2 instance = m_2.Y;
    // a is the V field of the value built from the standard 64-character alphabet.
    a = c9.f_2.e("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").V;
    c9.f_2.e("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }
}
