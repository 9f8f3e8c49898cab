package app.delegate;

import android.view.Surface;

import java.util.concurrent.Executor;

/** A reader of images: the surface images are drawn to, and the images acquired from it. */
public interface ImageReaderProxy {
    int getWidth();

    int getHeight();

    void close();

    Surface getSurface();

    int getImageFormat();

    int getMaxImages();

    ImageInfo acquireLatestImage();

    ImageInfo acquireNextImage();

    void setListener(WrappingImageListener listener, Executor executor);

    void clearListener();
}
