package app.delegate;

/** A request to the messaging service failed. */
public class DelegateException extends Exception {
    public DelegateException(String message, Throwable cause) {
        super(message, cause);
    }
}
