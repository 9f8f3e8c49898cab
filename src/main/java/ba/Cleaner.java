package ba;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A cleaner: the queue tracked objects arrive on once collected, and the entries still tracked. */
public final class Cleaner {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    public final Set<Object> references = Collections.synchronizedSet(new HashSet<>());
}
