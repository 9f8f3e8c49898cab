package app.runner;

/** Told how a future ended. */
public interface ResultCompleter {
    void onSuccess(Object result);

    void fail(Throwable error);
}
