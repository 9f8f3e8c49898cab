package coroutines;

import dispatch.DispatchedTask;

/** A dispatcher: whether a task must be dispatched, and dispatching it. */
public interface DispatchChecker {
    boolean isDispatchNeeded(DispatchedTask task);

    void dispatch(DispatchedTask task, Runnable block);
}
