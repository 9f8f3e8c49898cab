package app.parcel;

/** Thrown by ParsedToken.fromString for a string it does not accept. */
public final class TokenException extends Exception {
    public TokenException(String message) {
        super(message);
    }
}
