package app.delegate;

import android.util.Size;

/** An image with its own size and metadata; closing it closes the image it wraps. */
public final class WrappedImage implements ImageInfo {
    public final ImageInfo image;
    public final Size size;
    public final ImageMetadata metadata;

    public WrappedImage(ImageInfo image, Size size, ImageMetadata metadata) {
        this.image = image;
        this.size = size;
        this.metadata = metadata;
    }

    @Override
    public ImageMetadata getMetadata() {
        return metadata;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public void close() {
        image.close();
    }
}
