package dispatch;

import coroutines.CoroutineFailure;
import coroutines.DispatchChecker;

/** Dispatches a block, wrapping a dispatcher failure. */
public final class CoroutineState {
    private CoroutineState() {
    }

    public static void resume(DispatchChecker dispatcher, DispatchedTask task, Runnable block) {
        try {
            dispatcher.dispatch(task, block);
        } catch (Throwable t) {
            throw new CoroutineFailure(t, dispatcher, task);
        }
    }
}
