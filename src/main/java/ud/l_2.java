package ud;

import bytesio.m_2;
import bytesio.j;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Also a ReadableByteChannel, so read is overloaded for j and ByteBuffer.
 */
public interface l_2 extends d0_2, ReadableByteChannel {
  j b();

  boolean z();

  void J(long byteCount);

  boolean request(long byteCount);

  byte readByte();

  /**
   * Only some readers declare EOFException; readByte and readInt declare none, so callers are not
   * forced to catch it.
   */
  short readShort() throws EOFException;

  int readInt();

  long readLong() throws EOFException;

  long F() throws EOFException;

  long M() throws EOFException;

  void skip(long byteCount);

  m_2 k();

  m_2 l(long byteCount);

  String s() throws EOFException;

  String H(long byteCount) throws EOFException;

  String N(Charset charset);

  public abstract void readFully(byte[] sink) throws EOFException;

  public abstract void I(j sink, long byteCount) throws EOFException;

  public abstract byte[] u();

  public abstract boolean n(long offset, m_2 bytes);

  public abstract int t(u_2 options);

  x_2 peek();

  public abstract InputStream O();
}
