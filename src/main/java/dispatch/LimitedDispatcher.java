package dispatch;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import coroutines.DispatchChecker;

/** A dispatcher limited in parallelism: its queue of tasks and how many workers run them. */
public class LimitedDispatcher {
    public static final AtomicIntegerFieldUpdater<LimitedDispatcher> runningWorkers =
            AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "workers");
    public final Object lock = new Object();
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final DispatchChecker dispatcher;
    public volatile int workers;

    public LimitedDispatcher(DispatchChecker dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The next queued task, or null (and one worker fewer) when the queue is empty. */
    public Runnable takeTask() {
        synchronized (lock) {
            Runnable next = queue.poll();
            if (next == null) {
                runningWorkers.decrementAndGet(this);
            }
            return next;
        }
    }
}
