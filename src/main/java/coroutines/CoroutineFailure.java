package coroutines;

import dispatch.DispatchedTask;

/** The dispatcher itself failed while deciding on or dispatching a task. */
public class CoroutineFailure extends RuntimeException {
    public final DispatchChecker dispatcher;
    public final DispatchedTask task;

    public CoroutineFailure(Throwable cause, DispatchChecker dispatcher, DispatchedTask task) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + task, cause);
        this.dispatcher = dispatcher;
        this.task = task;
    }
}
