package ud;

import bytesio.m_2;
import bytesio.j;

import java.nio.channels.WritableByteChannel;

/**
 * Also a WritableByteChannel, so write is overloaded for j, byte arrays and ByteBuffer.
 */
public interface k_2 extends b0_2, WritableByteChannel {
  public abstract j b();

  /**
   * These writers return k_2, so calls can be chained.
   */
  public abstract k_2 w(m_2 byteString);

  public abstract k_2 write(byte[] source);

  public abstract k_2 write(byte[] source, int offset, int byteCount);

  public abstract long B(d0_2 source);

  public abstract k_2 K(String string);

  public abstract k_2 writeByte(int b);

  public abstract k_2 writeShort(int s);

  public abstract k_2 writeInt(int i);

  public abstract k_2 L(long v);

  public abstract k_2 i(long v);

  public abstract k_2 E();

  public abstract k_2 o();

  @Override
  public abstract void flush();
}
