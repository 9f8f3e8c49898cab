package app.metadata;

/** A log event envelope: the event and the request built for it. */
public class LogEnvelope {
    public Object event;
    public Object request;
}
