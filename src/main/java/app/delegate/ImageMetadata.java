package app.delegate;

/** The metadata of an image: the tag it was captured with. */
public interface ImageMetadata {
    Object getTag();
}
