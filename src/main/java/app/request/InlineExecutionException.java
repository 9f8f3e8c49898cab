package app.request;

/** A runnable was handed to an executor on the thread that must not run it inline. */
public class InlineExecutionException extends java.util.concurrent.RejectedExecutionException {
    public InlineExecutionException() {
        super("Inline execution is prohibited for this request");
    }
}
