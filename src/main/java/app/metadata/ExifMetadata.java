package app.metadata;

/** A log event envelope: the event and the request built for it. */
public class ExifMetadata {
    public Object container;
    public Object requestBuilder;
}
