package ud;

import bytesio.j;

import java.io.Closeable;

/**
 * Closeable byte source; read fills sink with at most byteCount bytes.
 */
public interface d0_2 extends Closeable {
  public abstract long read(j sink, long byteCount);

  public abstract g0_2 timeout();
}
