package futures;

import java.util.concurrent.Future;

/** A future whose value another future takes over. */
public interface Result extends Future {
}
