package dispatch;

import coroutines.CoroutineFailure;
import coroutines.DispatchChecker;

/** Dispatches a block, wrapping a dispatcher failure. */
public final class SafeDispatch {
    private SafeDispatch() {
    }

    /**
     * Catches Throwable, so errors as well as exceptions are rethrown as a CoroutineFailure
     * holding the cause, the dispatcher and the context.
     */
    public static void dispatch(DispatchChecker dispatcher, LimitedDispatcher context, Runnable block) {
        try {
            dispatcher.dispatch(context, block);
        } catch (Throwable t) {
            throw new CoroutineFailure(t, dispatcher, context);
        }
    }
}
