package app.parcel;

/** Thrown by ParsedEvent.fromString for a string it does not accept. */
public final class ParsedEventException extends Exception {
    public ParsedEventException(String message) {
        super(message);
    }
}
