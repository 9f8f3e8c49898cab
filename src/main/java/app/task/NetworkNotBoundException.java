package app.task;

import app.request.RequestException;

public final class NetworkNotBoundException extends RequestException {
    public final int errorCode;
    public final int internalErrorCode;

    public NetworkNotBoundException() {
        // The codes are fixed: error code 9 and internal code -4.
        super("Network bound to request not found", null);
        this.errorCode = 9;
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
        int code = this.errorCode;
        boolean retryable = true;
        if (code != 3 && code != 4 && code != 5 && code != 6 && code != 8) {
            retryable = false;
        }
        sb.append(", Retryable=");
        sb.append(retryable);
        return sb.toString();
    }
}
