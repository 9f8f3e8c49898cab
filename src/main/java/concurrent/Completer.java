package concurrent;

import java.util.concurrent.CompletableFuture;

/** Completes a future with a value or a failure. */
public class Completer {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }
}
