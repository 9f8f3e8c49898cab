/*
 * Declares a buffered reader over a Source that is also a ReadableByteChannel: reads of single
 * numbers, decimal and hex text, byte strings, UTF-8 lines and charset strings, plus matching
 * against Options and peeking.
 */
package ud;

import bytesio.ByteString;
import bytesio.Buffer;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Also a ReadableByteChannel, so read is overloaded for Buffer and ByteBuffer.
 */
public interface BufferedSource extends Source, ReadableByteChannel {
  Buffer buffer();

  boolean exhausted();

  void require(long byteCount);

  boolean request(long byteCount);

  byte readByte();

  short readShort() throws EOFException;

  int readInt();

  long readLong() throws EOFException;

  long readDecimalLong() throws EOFException;

  long readHexadecimalUnsignedLong() throws EOFException;

  void skip(long byteCount);

  ByteString readByteString();

  ByteString readByteString(long byteCount);

  String readUtf8LineStrict() throws EOFException;

  String readUtf8LineStrict(long limit) throws EOFException;

  String readString(Charset charset);

  public abstract void readFully(byte[] sink) throws EOFException;

  public abstract void readFully(Buffer sink, long byteCount) throws EOFException;

  public abstract byte[] readByteArray();

  public abstract boolean rangeEquals(long offset, ByteString bytes);

  /**
   * The Options passed in carries both its candidate byteStrings and a trie.
   */
  public abstract int select(Options options);

  /**
   * A PeekSource is itself a BufferedSource, so every read declared here also works on peeked
   * data.
   */
  PeekSource peek();

  public abstract InputStream inputStream();
}
