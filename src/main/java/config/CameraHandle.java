package config;

import android.graphics.Rect;

import java.util.concurrent.Executor;

import preview.StreamStateObserver;

/** A camera as the preview sees it: its fixed info and its changing state. */
public interface CameraHandle {
    Info getCameraInfo();

    State getCameraState();

    interface Info {
        /** The active area of the sensor, in pixels. */
        Rect getSensorRect();
    }

    interface State {
        /** {@code observer} hears each state change on {@code executor}. */
        void addObserver(Executor executor, StreamStateObserver observer);
    }
}
