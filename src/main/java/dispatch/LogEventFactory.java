package dispatch;

import bundles.ScopedBundle;

/** Creates the log event for one call. */
public interface LogEventFactory {
    ScopedBundle create();
}
