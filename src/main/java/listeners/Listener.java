package listeners;

/** Receives one value, e.g. a mode-change info object. */
public interface Listener {
    void accept(Object value);
}
