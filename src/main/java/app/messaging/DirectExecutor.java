package app.messaging;

import java.util.concurrent.Executor;

/** The executor that message-handled acknowledgements complete on: the calling thread. */
public final class DirectExecutor {
    public static final Executor executor = Runnable::run;

    private DirectExecutor() {
    }
}
