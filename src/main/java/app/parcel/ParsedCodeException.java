package app.parcel;

/** Thrown by ParsedCode.fromString for a string it does not accept. */
public final class ParsedCodeException extends Exception {
    public ParsedCodeException(String message) {
        super(message);
    }
}
