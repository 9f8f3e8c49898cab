/*
 * Holds one shared FileOptions, built once from DefaultFlags.INSTANCE when the class initialises.
 */
package app.filesystem;

import defaults.DefaultFlags;

public abstract class FileDefaults {
    public static final FileOptions defaultOptions = new FileOptions(DefaultFlags.INSTANCE);
}
