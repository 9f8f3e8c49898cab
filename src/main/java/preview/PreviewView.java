package preview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicReference;

import app.delegate.SurfaceRequest;
import config.CameraHandle;

/**
 * The view that shows the camera preview: {@code W} is how it shows it, {@code V} the requested
 * mode (1 = compatible, which needs a TextureView), {@code a0_3} the child the preview draws into.
 */
public class PreviewView extends FrameLayout {
    public CameraHandle.Info g0;
    public final LayoutParamsHelper f0 = new LayoutParamsHelper();
    public SurfaceImplementation W;
    public int V;
    public Object b0;
    public Object d0;
    public final AtomicReference<StreamStateObserver> e0 = new AtomicReference<>();
    public View a0_3;

    public PreviewView(Context context) {
        super(context);
        this.a0_3 = new FrameLayout(context);
    }

    /** Whether {@code request} must be shown through a TextureView in {@code mode}. */
    public static boolean b(SurfaceRequest request, int mode) {
        return mode == 1;
    }
}
