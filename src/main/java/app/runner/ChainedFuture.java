package app.runner;

/** A future that takes its value from another future once that one is done. */
public class ChainedFuture extends BaseFuture {
    public Object pendingCallback;
    public boolean cancelled;

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        if (completer != null) {
            completer.future.cancel(mayInterruptIfRunning);
        }
        return true;
    }
}
