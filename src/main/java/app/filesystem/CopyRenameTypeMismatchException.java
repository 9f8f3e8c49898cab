/*
 * File-operation error with a fixed message saying copy and rename must pair two files or two
 * directories.
 */
package app.filesystem;

public final class CopyRenameTypeMismatchException extends FileOperationException {
    public CopyRenameTypeMismatchException() {
        super("Copy and rename is only allowed either between files or between directories", null);
    }
}
