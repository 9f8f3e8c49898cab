/*
 * Holds a task's outcome under lock and pushes it to its listeners. Each setter marks the task
 * complete inside the lock, then flushes listeners outside it, so listener code never runs while
 * lock is held. Adding a listener enqueues it and then calls dispatch, which flushes only once the
 * task is complete; this reaches listeners added both before and after completion.
 */
package tasks;

import java.util.concurrent.Executor;

/** A task completed once, with a result, an exception or by being canceled. */
public class InternalTaskImpl extends Task {
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            // The checks run in this order, so a canceled task throws CancellationException and a
            // failed one wraps its exception.
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new java.util.concurrent.CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new TaskRuntimeException(exception);
            }
            return result;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public Task addOnSuccessListener(Executor executor, SuccessListener listener) {
        listeners.enqueue(new ForwardingTask(executor, listener, 5));
        // On a task that is already complete, this flush delivers the new listener at once;
        // otherwise it waits in the queue.
        dispatch();
        return this;
    }

    @Override
    public Task addOnFailureListener(Executor executor, FailureListener listener) {
        listeners.enqueue(new ForwardingTask(executor, listener, 4));
        dispatch();
        return this;
    }

    public void setResult(Object value) {
        synchronized (lock) {
            // A second setResult or setException throws, while setCanceled on a completed task
            // only returns false.
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        listeners.flush(this);
    }

    public void setException(Exception e) {
        // Needed because isSuccessful reads a null exception as success.
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = e;
        }
        listeners.flush(this);
    }

    /** Cancels the task unless it is already complete; true when it was canceled here. */
    public boolean setCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        listeners.flush(this);
        return true;
    }

    /** Hands the task to the waiting listeners once it is complete. */
    public void dispatch() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }
}
