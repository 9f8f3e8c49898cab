/*
 * Checked file error with a fixed message for operations allowed only on directories, not files.
 */
package app.filesystem;

public final class FileOperationRequiresDirectoryException extends FileException {
    public FileOperationRequiresDirectoryException() {
        super("The request operation is not supported on files, only directories", null);
    }
}
