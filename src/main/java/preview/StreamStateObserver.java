package preview;

import config.CameraHandle;

/** Follows a camera's state and reports the preview stream's state to {@code streamState}. */
public class StreamStateObserver {
    public final CameraHandle.Info cameraInfo;
    public final Object streamState;
    public final SurfaceImplementation implementation;

    public StreamStateObserver(CameraHandle.Info cameraInfo, Object streamState, SurfaceImplementation implementation) {
        this.cameraInfo = cameraInfo;
        this.streamState = streamState;
        this.implementation = implementation;
    }
}
