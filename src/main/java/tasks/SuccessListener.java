package tasks;

/** Told the result when a task succeeds. */
public interface SuccessListener {
    void onSuccess(Object result);
}
