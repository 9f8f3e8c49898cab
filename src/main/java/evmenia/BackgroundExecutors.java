package evmenia;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background executor that log events are sent on. */
public enum BackgroundExecutors implements Executor {
    INSTANCE;

    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
