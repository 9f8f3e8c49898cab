package app.filesystem;

import java.io.IOException;
import java.io.InputStream;

/**
 * Works on an opened input stream; the caller closes it afterwards.
 */
public interface FileOperation {
    void read(InputStream stream) throws IOException;
}
