/*
 * File-operation error whose message and cause are passed straight through from the caller.
 */
package app.filesystem;

public final class DeleteException extends FileOperationException {
    public DeleteException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
