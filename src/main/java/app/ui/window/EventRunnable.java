/*
 * Defers a single event log. The constructor captures the store, event, type and session id, and
 * run passes the last three to store.log on whatever thread executes it. kind is kept but not read
 * here.
 */
package app.ui.window;

import app.push2.EventStore;
import app.push2.EventType;
import bundles.ScopedBundle;

/** Logs one event through the store. */
public final class EventRunnable implements Runnable {
    public final EventStore store;
    public final ScopedBundle event;
    public final EventType type;
    public final String sessionId;
    public final int kind;

    public EventRunnable(EventStore store, ScopedBundle event, EventType type, String sessionId, int kind) {
        this.store = store;
        this.event = event;
        this.type = type;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public void run() {
        store.log(event, type, sessionId);
    }
}
