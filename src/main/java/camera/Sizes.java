package camera;

/** An empty set of tags. */
public final class Sizes {
    public static final Sizes DEFAULT = new Sizes();
}
