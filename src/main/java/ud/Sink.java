package ud;

import bytesio.Buffer;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
  /**
   * Writes byteCount bytes taken from source; timeout returns the Timeout for this sink.
   */
  public abstract void write(Buffer source, long byteCount);

  @Override
  public abstract void flush();

  public abstract Timeout timeout();

  @Override
  public abstract void close();
}
