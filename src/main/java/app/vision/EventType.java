package app.vision;

/** The kinds of ML Kit input-image log events. */
public enum EventType {
    INPUT_IMAGE_CONSTRUCTION
}
