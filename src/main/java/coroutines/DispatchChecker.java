package coroutines;

import dispatch.LimitedDispatcher;

/** A dispatcher: whether a task must be dispatched, and dispatching it. */
public interface DispatchChecker {
    boolean isDispatchNeeded(LimitedDispatcher context);

    void dispatch(LimitedDispatcher context, Runnable block);
}
