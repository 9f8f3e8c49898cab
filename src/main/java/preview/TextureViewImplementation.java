package preview;

import androidx.camera.core.SurfaceRequest;

import callbacks.SurfaceCallback;

import kotlinx.coroutines.DisposableHandle;

/**
 * State of the camera preview shown in a TextureView: the surface request being served, the
 * listener for the surface it gave out, and the pending task to dispose before the surface goes.
 */
public class TextureViewImplementation extends SurfaceImplementation {
    public SurfaceRequest surfaceRequest;
    public SurfaceCallback surfaceCallback;
    public DisposableHandle pendingTask;

    /** The preview view shown in, its transform, whether a frame is ready, and the pending frame. */
    public PreviewView view;
    public Object transform;
    public boolean ready;
    public java.util.concurrent.atomic.AtomicReference<Object> reference;

    public TextureViewImplementation() {
    }

    public TextureViewImplementation(PreviewView view, Object transform) {
        this.view = view;
        this.transform = transform;
    }
}
