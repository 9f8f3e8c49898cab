/*
 * Abstract checked exception that every file error here extends, forwarding message and cause to
 * Exception.
 */
package app.filesystem;

public abstract class FileException extends Exception {
    public FileException(String message, Throwable cause) {
        super(message, cause);
    }
}
