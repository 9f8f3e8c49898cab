package ud;

import bytesio.ByteString;
import bytesio.Buffer;

import java.nio.channels.WritableByteChannel;

/**
 * Also a WritableByteChannel, so write is overloaded for Buffer, byte strings, byte arrays and ByteBuffer.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
  public abstract Buffer buffer();

  /**
   * These writers return BufferedSink, so calls can be chained.
   */
  public abstract BufferedSink write(ByteString byteString);

  public abstract BufferedSink write(byte[] source);

  public abstract BufferedSink write(byte[] source, int offset, int byteCount);

  public abstract long writeAll(Source source);

  public abstract BufferedSink writeUtf8(String string);

  public abstract BufferedSink writeByte(int b);

  public abstract BufferedSink writeShort(int s);

  public abstract BufferedSink writeInt(int i);

  public abstract BufferedSink writeDecimalLong(long v);

  public abstract BufferedSink writeHexadecimalUnsignedLong(long v);

  public abstract BufferedSink emitCompleteSegments();

  public abstract BufferedSink emit();

  @Override
  public abstract void flush();
}
