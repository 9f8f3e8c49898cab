package app.push2;

/** Errors for conditions that cannot happen on a working platform. */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static AssertionError wrapError(String message, Throwable cause) {
        return new AssertionError(message, cause);
    }
}
