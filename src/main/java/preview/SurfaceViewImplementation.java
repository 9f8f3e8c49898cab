package preview;

/** The SurfaceView way of showing the preview inside {@code view}. */
public class SurfaceViewImplementation extends SurfaceImplementation {
    public final PreviewView view;
    public final Object transform;

    public SurfaceViewImplementation(PreviewView view, Object transform) {
        this.view = view;
        this.transform = transform;
    }
}
