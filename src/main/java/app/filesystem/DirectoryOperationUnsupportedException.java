/*
 * Checked file error with a fixed message for an operation refused on a directory.
 */
package app.filesystem;

public final class DirectoryOperationUnsupportedException extends FileException {
    public DirectoryOperationUnsupportedException() {
        super("The request operation is not supported on a directory", null);
    }
}
