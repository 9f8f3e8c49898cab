/*
 * Abstract FileException subtype that operation-level errors such as DeleteException extend.
 */
package app.filesystem;

public abstract class FileOperationException extends FileException {
    public FileOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
