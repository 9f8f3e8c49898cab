package tasks;

import java.util.concurrent.Executor;

import app.runner.TaskRunnable;

/**
 * Runs a continuation when the source task completes (kind 1: continueWith, 2: continueWithTask)
 * and completes task with what it gives.
 */
public class ContinuationCompleter extends ForwardingTask {
    public final InternalTaskImpl task;
    public final TaskContinuation continuation;

    public ContinuationCompleter(Executor executor, TaskContinuation continuation, InternalTaskImpl task, int kind) {
        super(executor, null, kind);
        this.continuation = continuation;
        this.task = task;
        this.resultTask = task;
    }

    @Override
    public void deliver(Task source) {
        executor.execute(new TaskRunnable(kind, source, this));
    }
}
