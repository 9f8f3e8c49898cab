package tasks;

/** Told when a task is canceled. */
public interface ForwardingCallback {
    void onCanceled();
}
