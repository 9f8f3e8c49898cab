package androidx.emoji2.text;

/** A merged runnable; kind 1 is the cleanup of an object that holds nothing to release. */
public final class EmptyCleanup implements Runnable {
    public final int kind;

    public EmptyCleanup(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // kind 1: nothing to release
    }
}
