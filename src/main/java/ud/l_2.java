package ud;

import okio.Buffer;
import okio.ByteString;
import okio.BufferedSource;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Also a ReadableByteChannel, so read is overloaded for Buffer and ByteBuffer.
 */
public interface l_2 extends d0_2, ReadableByteChannel {
  Buffer b();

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

  ByteString k();

  ByteString l(long byteCount);

  String s() throws EOFException;

  String H(long byteCount) throws EOFException;

  String N(Charset charset);

  public abstract void readFully(byte[] sink) throws EOFException;

  public abstract void I(Buffer sink, long byteCount) throws EOFException;

  public abstract byte[] u();

  public abstract boolean n(long offset, ByteString bytes);

  public abstract int t(u_2 options);

  BufferedSource peek();

  public abstract InputStream O();
}
