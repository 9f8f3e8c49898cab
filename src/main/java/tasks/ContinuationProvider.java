package tasks;

/** Turns a successful result into the next task. */
public interface ContinuationProvider {
    InternalTaskImpl then(Object result) throws Exception;
}
