/*
 * Runs the client's processQueue as a task, so send can drain the queue on the scheduler thread
 * instead of on its caller's.
 */
package messaging;

/** Processes a client's request queue. */
public final class MessengerRunnable implements Runnable {
    public final MessengerIpcClient client;
    public final int kind;

    public MessengerRunnable(MessengerIpcClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.processQueue();
    }
}
