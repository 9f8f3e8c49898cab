package app.filesystem;

/**
 * Raised for operations limited to non-content uris.
 */
public final class ContentUriUnsupportedException extends FileException {
    public ContentUriUnsupportedException() {
        super("The requested operation is not supported on a content:// uri", null);
    }
}
