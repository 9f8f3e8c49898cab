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
        int i = this.internalErrorCode;
        if (i != 0) {
            sb.append(", InternalErrorCode=");
            sb.append(i);
        }
        int i2 = this.errorCode;
        boolean z = true;
        if (i2 != 3 && i2 != 4 && i2 != 5 && i2 != 6 && i2 != 8) {
            z = false;
        }
        sb.append(", Retryable=");
        sb.append(z);
        return sb.toString();
    }
}
