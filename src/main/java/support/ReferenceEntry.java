package support;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Tracks one object for a cleaner; the cleaner keeps it in references until the object is collected. */
public class ReferenceEntry extends PhantomReference {
    public final Set references;
    public final Object owner;

    public ReferenceEntry(Object referent, ReferenceQueue queue, Set references, Object owner) {
        super(referent, queue);
        this.references = references;
        this.owner = owner;
    }
}
