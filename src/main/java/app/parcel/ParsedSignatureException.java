package app.parcel;

/** Thrown by ParsedSignature.fromString for a string it does not accept. */
public final class ParsedSignatureException extends Exception {
    public ParsedSignatureException(String message) {
        super(message);
    }
}
