/*
 * Abstract OperationBase subtype that stores a recursive flag fixed at construction, while
 * subclasses supply the target Uri through getUri.
 */
package app.filesystem;

import android.net.Uri;

import common.OperationBase;

public abstract class RecursiveUriOperation extends OperationBase {
    public final boolean recursive;

    public RecursiveUriOperation(boolean recursive) {
        this.recursive = recursive;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public abstract Uri getUri();
}
