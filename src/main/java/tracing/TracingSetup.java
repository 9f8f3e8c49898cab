package tracing;

import android.os.Trace;

/**
 * Sets the tracing level once, from whether the system trace is being recorded.
 */
public final class TracingSetup {
	private static boolean initialized;

	private TracingSetup() {
	}

	public static synchronized void ensureInitialized() {
		if (initialized) {
			return;
		}
		initialized = true;
		TracingFlags.level = Trace.isEnabled() ? 1 : 0;
	}
}
