package app.delegate;

import camera.ImageListener;

/** Tells a listener that its source has an image, naming the wrapping source instead of the inner one. */
public final class WrappingImageListener implements ImageListener {
    public final int kind;
    public final ImageSource source;
    public final ImageListener listener;

    public WrappingImageListener(int kind, ImageSource source, ImageListener listener) {
        this.kind = kind;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageSource ignored) {
        listener.onImageAvailable(source);
    }
}
