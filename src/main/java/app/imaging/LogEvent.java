package app.imaging;

/** A log event: its type and the calling app's info. */
public class LogEvent {
    public Object eventType;
    public Object requestInfo;
}
