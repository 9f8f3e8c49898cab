package app.request;

/** A request that failed; subclasses add codes to the message. */
public class RequestException extends Exception {
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
