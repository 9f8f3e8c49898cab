package coroutines;

import dispatch.LimitedDispatcher;

/** The dispatcher itself failed while deciding on or dispatching a task. */
public class CoroutineFailure extends RuntimeException {
    public final DispatchChecker dispatcher;
    public final LimitedDispatcher context;

    public CoroutineFailure(Throwable cause, DispatchChecker dispatcher, LimitedDispatcher context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
        this.dispatcher = dispatcher;
        this.context = context;
    }
}
