package ud;

/**
 * How long a source or sink may wait; a new instance has no deadline.
 */
public class Timeout {
    public Timeout() {}
}
