/*
 * Keeps waiting listeners in a lazily created deque guarded by its own lock. flush polls one
 * listener at a time under the lock and delivers outside it, so listeners added meanwhile still
 * get drained; a never-created queue returns at once.
 */
package tasks;

import java.util.ArrayDeque;

/** The listeners waiting for a task; flush hands the completed task to each once. */
public final class ListenerQueue {
    private final Object lock = new Object();
    private ArrayDeque<ForwardingTask> queue;

    public void enqueue(ForwardingTask listener) {
        synchronized (lock) {
            if (queue == null) {
                queue = new ArrayDeque<>();
            }
            queue.add(listener);
        }
    }

    public void flush(Task task) {
        while (true) {
            ForwardingTask next;
            synchronized (lock) {
                next = queue == null ? null : queue.poll();
            }
            if (next == null) {
                return;
            }
            next.deliver(task);
        }
    }
}
