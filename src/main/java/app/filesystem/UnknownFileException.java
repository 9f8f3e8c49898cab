/*
 * Fixed-message file error that keeps its cause in its own field and returns it from getCause,
 * instead of handing it to the superclass.
 */
package app.filesystem;

public final class UnknownFileException extends FileException {
    public final Throwable cause;

    public UnknownFileException(Throwable cause) {
        super("An unknown error occurred.", null);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
