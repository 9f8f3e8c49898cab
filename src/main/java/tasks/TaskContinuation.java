package tasks;

/** Turns a completed task into a result (or, for continueWithTask, into the next task). */
public interface TaskContinuation {
    Object then(Task task) throws Exception;
}
