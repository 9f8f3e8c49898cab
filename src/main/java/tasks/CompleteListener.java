package tasks;

/** Told when a task completes, however it ended. */
public interface CompleteListener {
    void onComplete(Task task);
}
