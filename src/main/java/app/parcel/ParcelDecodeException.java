/*
 * Checked exception that carries only a message string, with no cause.
 */
package app.parcel;

public final class ParcelDecodeException extends Exception {
    public ParcelDecodeException(String message) {
        super(message);
    }
}
