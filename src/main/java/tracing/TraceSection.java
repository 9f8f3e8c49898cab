package tracing;

import android.os.Trace;

import java.util.HashMap;

/**
 * A named section of the detector's system trace: start() opens it, close() ends it.
 * SECTIONS keeps one section per name.
 */
public class TraceSection implements AutoCloseable {
	public static final HashMap SECTIONS = new HashMap();
	public final String name;

	public TraceSection(String name) {
		this.name = name;
	}

	public void start() {
		Trace.beginSection(name);
	}

	@Override
	public void close() {
		Trace.endSection();
	}
}
