package app.push2;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import bundles.ScopedBundle;

/**
 * The ML Kit event logger: recorded latencies per event type (entriesByType), when each type
 * was last sent, and the events sent.
 */
public class EventStore {
    /** Aggregated events of one type are sent at most once in this many milliseconds. */
    public static final long DISPATCH_INTERVAL_MS = 30000L;
    public final HashMap entriesByType = new HashMap();
    public final HashMap lastDispatchTimes = new HashMap();
    public final ArrayList<ScopedBundle> sent = new ArrayList<>();
    private String sessionId;

    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public boolean shouldDispatch(EventType type, long now) {
        Long last = (Long) lastDispatchTimes.get(type);
        return last == null || now - last > DISPATCH_INTERVAL_MS;
    }

    /** The value at percentile p of a sorted list of Longs. */
    public static long percentile(List sorted, double p) {
        int index = Math.max((int) Math.ceil(p / 100.0d * sorted.size()) - 1, 0);
        return (Long) sorted.get(index);
    }

    public void log(ScopedBundle event, EventType type, String sessionId) {
        synchronized (sent) {
            sent.add(event);
        }
        Log.d("MlKitLogger", "event " + type + " in session " + sessionId);
    }
}
