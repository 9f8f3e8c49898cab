/*
 * Two-valued mode, WRITE or APPEND, for choosing how data is written.
 */
package app.filesystem;

public enum WriteMode {
    WRITE,
    APPEND;
}
