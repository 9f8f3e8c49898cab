package app.parcel;

/** Thrown by ParsedSignature.fromString for a string it does not accept. */
public final class MeteringPoint extends Exception {
    public MeteringPoint(String message) {
        super(message);
    }
}
