package app.parcel;

/** Thrown by ParsedCode.fromString for a string it does not accept. */
public final class CameraInitializer extends Exception {
    public CameraInitializer(String message) {
        super(message);
    }
}
