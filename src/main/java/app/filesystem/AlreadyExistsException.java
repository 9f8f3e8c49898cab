package app.filesystem;

/**
 * The file or directory to create already exists at the path.
 */
public final class AlreadyExistsException extends FileException {
    public AlreadyExistsException(String path) {
        super("The file/directory at " + path + " already exists", null);
    }
}
