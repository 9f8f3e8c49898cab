package app.delegate;

/** Hears a camera's request for a surface to draw its preview into. */
public interface SurfaceRequestListener {
    void onSurfaceRequested(SurfaceRequest request);
}
