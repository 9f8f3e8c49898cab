/*
 * Immutable value holding a single recursive flag. Equality and hashing depend only on that flag,
 * so any two instances with the same flag compare equal and hash alike.
 */
package app.filesystem;

public final class FileDeleteOptions {
    public final boolean recursive;

    public FileDeleteOptions(boolean recursive) {
        this.recursive = recursive;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileDeleteOptions)) {
            return false;
        }
        FileDeleteOptions other = (FileDeleteOptions) o;
        return recursive == other.recursive;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(recursive);
    }

    @Override
    public final String toString() {
        // Text form is IONFILEDeleteOptions(recursive=true) or
        // IONFILEDeleteOptions(recursive=false).
        return "IONFILEDeleteOptions(recursive=" + recursive + ")";
    }
}
