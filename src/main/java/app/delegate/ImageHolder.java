package app.delegate;

/** An image that holds resources until it is closed. */
public interface ImageHolder {
    void close();
}
