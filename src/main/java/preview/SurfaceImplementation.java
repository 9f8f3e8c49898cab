package preview;

import app.delegate.SurfaceRequest;

import callbacks.PreviewCallback;

/** A way of showing the preview (a SurfaceView or a TextureView) that takes over surface requests. */
public abstract class SurfaceImplementation {
    protected SurfaceRequest request;
    protected PreviewCallback callback;

    /** Takes {@code request}; {@code callback} hears when its surface is no longer used. */
    public void attach(SurfaceRequest request, PreviewCallback callback) {
        this.request = request;
        this.callback = callback;
    }
}
