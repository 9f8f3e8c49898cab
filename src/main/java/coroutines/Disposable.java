package coroutines;

/** Something that can be disposed; registered callbacks are told when that happens. */
public interface Disposable {
    void register(DisposeCallback callback);
}
