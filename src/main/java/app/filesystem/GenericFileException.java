/*
 * Concrete FileException whose message and cause come straight from the caller.
 */
package app.filesystem;

public final class GenericFileException extends FileException {
    public GenericFileException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
