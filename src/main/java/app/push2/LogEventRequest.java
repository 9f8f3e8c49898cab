package app.push2;

/** The request part of an ML Kit log event. */
public class LogEventRequest {
    public Object unspecifiedCutoutLegacyMode;
    public Object skySegmentationMetricsEnabled;
    public Object locales;
    public Boolean isInputImageProcessed;
    public String cutoutBackgroundColor;
    public String imageId;
    public String deviceId;
    public int requestType;
    public String localFileName;
}
