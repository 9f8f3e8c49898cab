package coroutines;

/** Registered on a Disposable; told when it is disposed. */
public interface DisposeCallback {
    void onDispose();
}
