package messaging;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The scheduler that a messaging client runs its queue and timeouts on. */
public final class ExecutorHolder {
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
}
