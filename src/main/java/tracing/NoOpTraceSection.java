package tracing;

/**
 * The section used while tracing is off: it records nothing.
 */
public final class NoOpTraceSection extends TraceSection {
	public static final NoOpTraceSection INSTANCE = new NoOpTraceSection();

	private NoOpTraceSection() {
		super("");
	}

	@Override
	public void start() {
	}

	@Override
	public void close() {
	}
}
