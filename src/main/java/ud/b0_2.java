package ud;

import bytesio.j;

import java.io.Closeable;
import java.io.Flushable;

public interface b0_2 extends Closeable, Flushable {
  /**
   * Writes byteCount bytes taken from source; timeout returns the g0_2 for this sink.
   */
  public abstract void write(j source, long byteCount);

  @Override
  public abstract void flush();

  public abstract g0_2 timeout();

  @Override
  public abstract void close();
}
