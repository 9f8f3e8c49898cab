package app.push2;

import payload.PayloadBuilder;

/** The payload of a close event. */
public final class EventPayload {
    public final Object options;

    public EventPayload(PayloadBuilder builder) {
        this.options = builder.options;
    }
}
