package app.delegate;

/** A request to the messaging service failed. */
public class MessagingRequestException extends Exception {
    public MessagingRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
