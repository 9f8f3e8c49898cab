package preview;

import androidx.camera.core.SurfaceRequest;

import callbacks.SurfaceCallback;

import kotlinx.coroutines.DisposableHandle;

/**
 * State of the camera preview shown in a TextureView: the surface request being served, the
 * listener for the surface it gave out, and the pending task to dispose before the surface goes.
 */
public class TextureView {
    public SurfaceRequest surfaceRequest;
    public SurfaceCallback surfaceCallback;
    public DisposableHandle pendingTask;
}
