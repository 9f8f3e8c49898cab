/*
 * Immutable connection outcome holding an error code, an optional resolution intent and a message;
 * success means exactly code 0.
 */
package playservices;

import android.app.PendingIntent;

/** The result of connecting to Google Play services: 0 is success. */
public final class PlayServicesResult {
    public final int errorCode;
    public final PendingIntent pendingIntent;
    public final String message;

    public PlayServicesResult(int errorCode, PendingIntent pendingIntent, String message) {
        this.errorCode = errorCode;
        this.pendingIntent = pendingIntent;
        this.message = message;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        // Prints the code as statusCode and the intent as resolution, e.g.
        // ConnectionResult{statusCode=0, resolution=null, message=null}.
        return "ConnectionResult{statusCode=" + errorCode + ", resolution=" + pendingIntent + ", message=" + message + "}";
    }
}
