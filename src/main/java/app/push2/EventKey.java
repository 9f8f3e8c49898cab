package app.push2;

/** The key that detection latencies are grouped under. */
public class EventKey {
}
