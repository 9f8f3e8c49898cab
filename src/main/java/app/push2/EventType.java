package app.push2;

/** The kinds of ML Kit log events. */
public enum EventType {
    UNKNOWN_EVENT,
    ON_DEVICE_BARCODE_CLOSE,
    AGGREGATED_ON_DEVICE_BARCODE_DETECTION
}
