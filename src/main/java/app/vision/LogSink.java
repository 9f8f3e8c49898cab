package app.vision;

import app.metadata.LogEnvelope;

/** Receives built log events. */
public interface LogSink {
    void submit(LogEnvelope envelope);
}
