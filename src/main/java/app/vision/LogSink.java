package app.vision;

import app.metadata.ExifMetadata;

/** Receives built log events. */
public interface LogSink {
    void submit(ExifMetadata metadata);
}
