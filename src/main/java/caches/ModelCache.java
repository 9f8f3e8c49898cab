/*
 * Holds loaded barcode models in one static HashMap shared process-wide.
 */
package caches;

import java.util.HashMap;

/** Loaded barcode models. */
public final class ModelCache {
    public static final HashMap instances = new HashMap();

    private ModelCache() {
    }
}
