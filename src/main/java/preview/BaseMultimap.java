package preview;

/** The SurfaceView way of showing the preview inside {@code view}. */
public class BaseMultimap extends SurfaceImplementation {
    public final PreviewView view;
    public final Object transform;

    public BaseMultimap(PreviewView view, Object transform) {
        this.view = view;
        this.transform = transform;
    }
}
