/*
 * Reads a future's value without giving up on interrupts. awaitResult requires the future to be
 * done already, while getResult does not check. Both go through getUninterruptibly, which retries
 * get after each InterruptedException and sets the interrupt flag again before returning or
 * throwing.
 */
package app.runner;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import futures.Result;

/** Reads the value of a done future, waiting through interrupts. */
public final class FutureResults {
    private FutureResults() {
    }

    public static Object awaitResult(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        return getUninterruptibly(future);
    }

    public static Object getResult(Result future) throws ExecutionException {
        return getUninterruptibly(future);
    }

    private static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            // Restores the interrupt that get swallowed, so callers further up still see it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
