package ba;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A cleaner: the queue tracked objects arrive on once collected, and the entries still tracked. */
public final class a_2 {
    public final ReferenceQueue<Object> a = new ReferenceQueue<>();
    public final Set<Object> b = Collections.synchronizedSet(new HashSet<>());
}
