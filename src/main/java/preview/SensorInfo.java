package preview;

import android.graphics.Rect;
import android.util.Rational;

/** What the preview knows of the sensor: its aspect ratio and its active area. */
public class SensorInfo {
    public Rational aspectRatio;
    public Rect sensorRect;
}
