package blockstore;

/** A connected client that hands out its service proxy. */
public interface ServiceHolder {
    Object getService();
}
