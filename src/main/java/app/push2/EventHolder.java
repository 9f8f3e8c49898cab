package app.push2;

/** The aggregated-detection part of a log event. */
public final class EventHolder {
    public final EventRecord record;

    public EventHolder(EventRecord record) {
        this.record = record;
    }
}
