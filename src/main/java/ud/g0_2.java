package ud;

/**
 * How long a source or sink may wait; a new instance has no deadline.
 */
public class g0_2 {
    public g0_2() {}
}
