package runtime;

import app.camera.holder.MultiTaskHolder;
import app.delegate.SurfaceRequest;

/**
 * Work posted to the main thread; kind 5 hands a surface request ({@code second}) to the preview
 * holder ({@code first}).
 */
public final class MainThreadTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MainThreadTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((MultiTaskHolder) first).onSurfaceRequested((SurfaceRequest) second);
    }
}
