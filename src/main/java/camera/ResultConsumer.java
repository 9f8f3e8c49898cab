package camera;

/** Marks a camera callback object. */
public interface ResultConsumer {
}
