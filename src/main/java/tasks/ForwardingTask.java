/*
 * Pairs one listener registered on a task with the executor it runs on; the listener queue calls
 * deliver once the task is complete, and kind decides whether work is posted. Kinds 3 and 6 always
 * post a TaskRunnable, 4 only on a failure that is not a cancel, 5 only on success, and any other
 * kind only on cancel. onSuccess, onFailure and onCanceled forward an outcome to resultTask, which
 * must be set first.
 */
package tasks;

import java.util.concurrent.Executor;

import app.runner.TaskRunnable;

/**
 * A listener waiting on a task. Kind 3 tells a CompleteListener, 4 a FailureListener, 5 a
 * SuccessListener, 6 runs a ContinuationProvider (target) on success and completes resultTask
 * from the task it returns, and 7 tells a ForwardingCallback of a cancel.
 */
public class ForwardingTask implements SuccessListener, FailureListener, ForwardingCallback {
    public final Executor executor;
    public final int kind;
    public final Object target;
    public Object listener;
    public InternalTaskImpl resultTask;

    public ForwardingTask(Executor executor, ForwardingCallback callback) {
        this(executor, callback, 7);
    }

    public ForwardingTask(Executor executor, Object listener, int kind) {
        this.executor = executor;
        this.kind = kind;
        // A fresh object per instance, so the cancel path below locks on something no other
        // listener shares.
        this.target = new Object();
        this.listener = listener;
    }

    public ForwardingTask(Executor executor, ContinuationProvider continuation, InternalTaskImpl resultTask) {
        this.executor = executor;
        this.kind = 6;
        this.target = continuation;
        this.resultTask = resultTask;
    }

    /** Called once with the completed task. */
    public void deliver(Task task) {
        InternalTaskImpl impl = (InternalTaskImpl) task;
        switch (kind) {
            case 3:
                executor.execute(new TaskRunnable(3, task, this));
                return;
            case 4:
                // A canceled task is also not successful, so the canceled check keeps cancels from
                // reaching a failure listener.
                if (!impl.isSuccessful() && !impl.canceled) {
                    executor.execute(new TaskRunnable(4, task, this));
                }
                return;
            case 5:
                if (impl.isSuccessful()) {
                    executor.execute(new TaskRunnable(5, task, this));
                }
                return;
            case 6:
                executor.execute(new TaskRunnable(6, task, this));
                return;
            default:
                // Kind 7 and any unknown kind land here; listener is read under target's lock and
                // checked for null before onCanceled runs.
                if (impl.canceled) {
                    executor.execute(() -> {
                        ForwardingCallback callback;
                        synchronized (target) {
                            callback = (ForwardingCallback) listener;
                        }
                        if (callback != null) {
                            callback.onCanceled();
                        }
                    });
                }
        }
    }

    @Override
    public void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void onCanceled() {
        resultTask.setCanceled();
    }
}
