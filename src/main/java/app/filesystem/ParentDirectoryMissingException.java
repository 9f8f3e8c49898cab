/*
 * File-operation error with a fixed message: copy or rename failed because the destination's
 * parent directory is missing.
 */
package app.filesystem;

public final class ParentDirectoryMissingException extends FileOperationException {
    public ParentDirectoryMissingException() {
        super("Unable to copy/rename because the destination's parent directory does not exist", null);
    }
}
