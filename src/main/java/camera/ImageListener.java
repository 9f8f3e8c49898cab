package camera;

import app.delegate.ImageSource;

/** Told when a source has an image ready. */
public interface ImageListener {
    void onImageAvailable(ImageSource source);
}
