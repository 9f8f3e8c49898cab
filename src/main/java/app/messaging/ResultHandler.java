package app.messaging;

import java.util.concurrent.Executor;

/** The executor that message-handled acknowledgements complete on: the calling thread. */
public final class ResultHandler {
    public static final Executor executor = Runnable::run;

    private ResultHandler() {
    }
}
