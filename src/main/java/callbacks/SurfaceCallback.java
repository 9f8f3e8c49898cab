package callbacks;

/** Told when the preview surface is no longer in use; the texture view keeps the current one. */
public interface SurfaceCallback {
}
