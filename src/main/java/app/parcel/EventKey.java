package app.parcel;

/** Thrown by ParsedEvent.fromString for a string it does not accept. */
public final class EventKey extends Exception {
    public EventKey(String message) {
        super(message);
    }
}
