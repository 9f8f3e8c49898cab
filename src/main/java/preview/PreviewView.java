package preview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicReference;

import app.delegate.SurfaceRequest;
import config.CameraHandle;

/**
 * The view that shows the camera preview: {@code implementation} is how it shows it,
 * {@code implementationMode} the requested mode (1 = compatible, which needs a TextureView),
 * {@code contentView} the child the preview draws into.
 */
public class PreviewView extends FrameLayout {
    public CameraHandle.Info cameraInfo;
    public final SensorInfo sensorInfo = new SensorInfo();
    public SurfaceImplementation implementation;
    public int implementationMode;
    public Object previewTransform;
    public Object streamState;
    public final AtomicReference<StreamStateObserver> activeStreamStateObserver = new AtomicReference<>();
    public View contentView;

    public PreviewView(Context context) {
        super(context);
        this.contentView = new FrameLayout(context);
    }

    /** Whether {@code request} must be shown through a TextureView in {@code mode}. */
    public static boolean shouldUseTextureView(SurfaceRequest request, int mode) {
        return mode == 1;
    }
}
