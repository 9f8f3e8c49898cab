package ud;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;

/**
 * Closeable byte source; read fills sink with at most byteCount bytes.
 */
public interface d0_2 extends Closeable {
  public abstract long read(Buffer sink, long byteCount);

  public abstract Timeout timeout();
}
