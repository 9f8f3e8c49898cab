package androidx.emoji2.text;

/** A merged runnable; kind 1 is the cleanup of an object that holds nothing to release. */
public final class l_2 implements Runnable {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // kind 1: nothing to release
    }
}
