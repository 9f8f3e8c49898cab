package ud;

import java.util.logging.Logger;

public abstract class t_2 {
  /**
   * Logging setup must use the name okio.Okio to reach this logger.
   */
  public static final Logger a =
      Logger.getLogger("okio.Okio");
}
