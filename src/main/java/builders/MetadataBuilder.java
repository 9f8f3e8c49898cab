package builders;

/** Builds a log event part: up to six values. */
public final class MetadataBuilder {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
}
