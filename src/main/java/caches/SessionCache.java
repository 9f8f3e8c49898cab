package caches;

import java.util.HashMap;

/** Open barcode scanner sessions. */
public final class SessionCache {
    public static final HashMap sessions = new HashMap();

    private SessionCache() {
    }
}
