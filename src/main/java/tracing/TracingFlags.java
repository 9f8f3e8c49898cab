package tracing;

/**
 * Tracing level of the detector tasks; 0 (off) until TracingSetup sets it up.
 */
public final class TracingFlags {
	public static int level;

	private TracingFlags() {
	}
}
