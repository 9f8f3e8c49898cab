/*
 * Immutable value holding a single recursive flag. Equality and hashing depend only on that flag,
 * so any two instances with the same flag compare equal and hash alike.
 */
package app.filesystem;

public final class FileCreateOptions {
    public final boolean recursive;

    public FileCreateOptions(boolean recursive) {
        this.recursive = recursive;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileCreateOptions)) {
            return false;
        }
        FileCreateOptions other = (FileCreateOptions) o;
        return recursive == other.recursive;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(recursive);
    }

    @Override
    public final String toString() {
        // Text form is IONFILECreateOptions(recursive=true) or
        // IONFILECreateOptions(recursive=false).
        return "IONFILECreateOptions(recursive=" + recursive + ")";
    }
}
