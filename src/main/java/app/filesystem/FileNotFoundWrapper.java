package app.filesystem;

/**
 * No file or directory exists at {@link #path}; the cause, when given, is the original error.
 */
public final class FileNotFoundWrapper extends FileException {
    public final String path;

    public FileNotFoundWrapper(String path, Throwable cause) {
        super("The file or directory does not exist: " + path, cause);
        this.path = path;
    }
}
