/*
 * File-operation error that wraps a caller-given cause under a caller-given message.
 */
package app.filesystem;

public final class WrappedFileOperationException extends FileOperationException {
    public WrappedFileOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
