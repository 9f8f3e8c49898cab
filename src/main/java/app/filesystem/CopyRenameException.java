/*
 * File-operation error whose message and cause are both supplied by the caller.
 */
package app.filesystem;

public final class CopyRenameException extends FileOperationException {
    public CopyRenameException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
