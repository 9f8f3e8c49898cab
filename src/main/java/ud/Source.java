/*
 * Declares reading into a Buffer, and the Timeout that applies to reads.
 */
package ud;

import bytesio.Buffer;

import java.io.Closeable;

public interface Source extends Closeable {
  public abstract long read(Buffer sink, long byteCount);

  public abstract Timeout timeout();
}
