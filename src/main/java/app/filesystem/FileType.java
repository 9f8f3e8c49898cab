/*
 * Three values classifying an entry as FILE, DIRECTORY or UNKNOWN.
 */
package app.filesystem;

public enum FileType {
    FILE,
    DIRECTORY,
    UNKNOWN,
}
