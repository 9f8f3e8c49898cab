package config;

/** What a use case captures for. */
public enum CaptureType {
    STREAM_SHARING
}
