package app.filesystem;

import io.ionic.libs.ionfilesystemlib.model.IONFILEEncoding;

import java.nio.charset.StandardCharsets;

public abstract class FileDefaults {
    /**
     * Shared default options, built once when the class loads.
     */
    public static final IONFILEEncoding.WithCharset defaultOptions = new IONFILEEncoding.WithCharset(StandardCharsets.UTF_8);
}
