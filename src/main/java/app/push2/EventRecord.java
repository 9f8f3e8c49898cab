package app.push2;

/** One aggregated record: its key, how many values and their statistics. */
public final class EventRecord {
    public int count;
    public EventKey key;
    public EventStatistics statistics;
}
