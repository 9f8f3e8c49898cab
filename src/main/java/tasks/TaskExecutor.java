/*
 * A single shared ImmediateExecutor, created at class load; the class has no instances.
 */
package tasks;

import executors.ImmediateExecutor;

/** Executors for task listeners. */
public final class TaskExecutor {
    public static final ImmediateExecutor executor = new ImmediateExecutor();

    private TaskExecutor() {
    }
}
