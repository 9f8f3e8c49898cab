package app.delegate;

/** An acquired image: its size and metadata; closing it releases it. */
public interface ImageInfo extends ImageHolder {
    ImageMetadata getMetadata();

    int getWidth();

    int getHeight();
}
