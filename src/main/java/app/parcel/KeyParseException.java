package app.parcel;

/** Thrown by ParsedKey.fromString for a string it does not accept. */
public final class KeyParseException extends Exception {
    public KeyParseException(String message) {
        super(message);
    }
}
