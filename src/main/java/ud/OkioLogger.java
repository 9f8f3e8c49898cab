/*
 * Exposes a single shared java.util.logging Logger obtained under the name okio.Okio.
 */
package ud;

import java.util.logging.Logger;

public abstract class OkioLogger {
  public static final Logger logger =
      Logger.getLogger("okio.Okio");
}
