package app.delegate;

import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import camera.ImageListener;

/** A source of images (a reader) and the planes of its images. */
public interface ImageSource {
    ByteBuffer getBuffer();

    int getRowStride();

    int getPixelStride();

    int getWidth();

    int getHeight();

    void close();

    Surface getSurface();

    int getImageFormat();

    int getMaxImages();

    ImageInfo acquireLatestImage();

    ImageInfo acquireNextImage();

    void setListener(ImageListener listener, Executor executor);

    void clearListener();
}
