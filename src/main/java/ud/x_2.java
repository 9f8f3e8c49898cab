package ud;

/**
 * A source that reads ahead of another without consuming it.
 */
public interface x_2 extends l_2 {
}
