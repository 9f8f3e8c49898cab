package ud;

/**
 * A source that reads ahead of another without consuming it.
 */
public interface PeekSource extends BufferedSource {
}
