package capture;

/** The values of an image's metadata: a key, the tag set and the tag. */
public final class ImageMetadataValues {
    public final Object key;
    public final Object tags;
    public final Object tag;

    public ImageMetadataValues(Object key, Object tags, Object tag) {
        this.key = key;
        this.tags = tags;
        this.tag = tag;
    }
}
