package payload;

/** Builds the payload of a close event: the scanner options. */
public final class PayloadBuilder {
    public Object options;
}
