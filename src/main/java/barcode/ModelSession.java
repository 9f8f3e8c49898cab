package barcode;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.push2.Config;
import app.push2.EventStore;

/** A barcode scanner session: how many users hold it, and the model it loaded. */
public class ModelSession {
    /** Set once a session has released its model. */
    public static boolean closed;
    public final AtomicInteger referenceCount = new AtomicInteger();
    public final AtomicBoolean initialized = new AtomicBoolean();
    public ModelReleaser releaser;
    public boolean useThick;
    public EventStore store;
    public Config options;
}
