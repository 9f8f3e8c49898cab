/*
 * Declares one argument-free action that may throw IOException.
 */
package app.task;

import java.io.IOException;

public interface ThrowingRunnable {
    void run() throws IOException;
}
