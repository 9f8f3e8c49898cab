/*
 * Declares one I/O action whose run may throw IOException.
 */
package app.task;

import java.io.IOException;

public interface IoTask {
    void run() throws IOException;
}
