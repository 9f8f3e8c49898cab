/*
 * Reports that the network bound to a request is missing, with error code
 * ERROR_ADDRESS_UNREACHABLE and internal code -4 fixed by the constructor. getMessage extends the
 * base message with the error code, the internal code when it is nonzero, and a retryable flag.
 */
package app.task;

import app.request.RequestException;

import org.chromium.net.NetworkException;

public final class NetworkNotBoundException extends RequestException {
    public final int errorCode;
    public final int internalErrorCode;

    public NetworkNotBoundException() {
        super("Network bound to request not found", null);
        this.errorCode = NetworkException.ERROR_ADDRESS_UNREACHABLE;
        this.internalErrorCode = -4;
    }

    @Override
    public final String getMessage() {
        StringBuilder sb = new StringBuilder(super.getMessage());
        sb.append(", ErrorCode=");
        sb.append(this.errorCode);
        int internalCode = this.internalErrorCode;
        if (internalCode != 0) {
            sb.append(", InternalErrorCode=");
            sb.append(internalCode);
        }
        // Retryable stays true only for network changed, timed out, connection closed, connection
        // timed out or connection reset, so with the address-unreachable code set here the message
        // ends with Retryable=false.
        int code = this.errorCode;
        boolean retryable = true;
        if (code != NetworkException.ERROR_NETWORK_CHANGED && code != NetworkException.ERROR_TIMED_OUT
                && code != NetworkException.ERROR_CONNECTION_CLOSED && code != NetworkException.ERROR_CONNECTION_TIMED_OUT
                && code != NetworkException.ERROR_CONNECTION_RESET) {
            retryable = false;
        }
        sb.append(", Retryable=");
        sb.append(retryable);
        return sb.toString();
    }
}
