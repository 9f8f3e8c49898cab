package coroutines;

/** Registered on a Disposable; told when it is disposed. */
public interface DispatchCallback {
    void onDispose();
}
