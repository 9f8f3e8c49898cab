package tasks;

import java.util.concurrent.Executor;

/** The result of an asynchronous operation, with listeners for its outcome. */
public abstract class Task {
    public abstract Exception getException();

    public abstract Object getResult();

    public abstract Task addOnSuccessListener(Executor executor, SuccessListener listener);

    public abstract Task addOnFailureListener(Executor executor, FailureListener listener);
}
