/*
 * File error that stores the uri and appends it to its message; concat throws NullPointerException
 * when the uri is null.
 */
package app.filesystem;

public final class UnresolvableUriException extends FileException {
    public final String uri;

    public UnresolvableUriException(String uri) {
        super("Unable to resolve the provided uri=".concat(uri), null);
        this.uri = uri;
    }
}
